// Stand-in for Minecraft's ClientLevel: the client's view of a server level, with its own copies of the block entities.
package net.minecraft.client.multiplayer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class ClientLevel extends Level {
    private final ServerLevel serverLevel;
    /** Client copy per position, with the server block entity it was made from. */
    private final Map<BlockPos, Copy> copies = new HashMap<>();

    private record Copy(BlockEntity source, BlockEntity copy) {}

    public ClientLevel(ServerLevel serverLevel) {
        super(true);
        this.serverLevel = serverLevel;
    }

    public ServerLevel serverLevel() { return serverLevel; }

    @Override public ResourceKey<Level> dimension() { return serverLevel.dimension(); }
    @Override public BlockState getBlockState(BlockPos pos) { return serverLevel.getBlockState(pos); }
    @Override public boolean isLoaded(BlockPos pos) { return serverLevel.isLoaded(pos); }
    public long getGameTime() { return serverLevel.getGameTime(); }
    @Override public List<? extends Player> players() { return serverLevel.players(); }
    @Override public MinecraftServer getServer() { return null; }

    // The client only learns of world changes from the server, so its own writes go nowhere.
    @Override public boolean setBlock(BlockPos pos, BlockState state, int flags) { return false; }
    @Override public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) {}
    @Override public void playSound(Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {}
    @Override public boolean addFreshEntity(Entity entity) { return false; }

    @Override
    public void removeBlockEntity(BlockPos pos) {
        Copy old = copies.remove(pos);
        if (old != null) old.copy().setRemoved();
    }

    /** A copy made from the server block entity's update tag when first asked for; a new one once the server's is replaced. */
    @Override
    public BlockEntity getBlockEntity(BlockPos pos) {
        BlockEntity source = serverLevel.getBlockEntity(pos);
        Copy known = copies.get(pos);
        if (known != null && known.source() == source) {
            known.copy().setBlockState(source.getBlockState());
            return known.copy();
        }
        removeBlockEntity(pos);
        if (source == null) return null;
        BlockEntity copy = source.getType().create(pos, source.getBlockState());
        copy.setLevel(this);
        copy.handleUpdateTag(source.getUpdateTag(registryAccess()), registryAccess());
        copies.put(pos.immutable(), new Copy(source, copy));
        return copy;
    }
}
