// Stand-in for Minecraft's ServerPlayer: a player on the server, closing a menu that is no longer valid each tick.
package net.minecraft.server.level;

import java.util.UUID;

import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    public ServerPlayer(ServerLevel level, UUID uuid) {
        super(level);
        setUUID(uuid);
    }

    public ServerLevel serverLevel() { return (ServerLevel) level(); }

    @Override
    public void tick() {
        super.tick();
        if (containerMenu != null) {
            if (containerMenu.stillValid(this)) containerMenu.broadcastChanges();
            else closeContainer();
        }
    }
}
