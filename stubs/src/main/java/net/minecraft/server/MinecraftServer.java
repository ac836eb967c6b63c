// Stand-in for Minecraft's integrated server: the overworld and the nether, players joining and leaving, ticks and stopping.
package net.minecraft.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Consumer;

import net.minecraft.network.protocol.Packet;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;
import net.neoforged.fml.ModList;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;

public class MinecraftServer {
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final List<ServerPlayer> players = new ArrayList<>();
    private final RecipeManager recipeManager = new RecipeManager();
    private Consumer<Packet<?>> client = packet -> {};

    /** Starting the server loads every SERVER config and the data pack's recipes. */
    public MinecraftServer() {
        levels.put(Level.OVERWORLD, new ServerLevel(this, Level.OVERWORLD));
        levels.put(Level.NETHER, new ServerLevel(this, Level.NETHER));
        ModList.get().loadConfigs(ModConfig.Type.SERVER);
        recipeManager.load();
    }

    public ServerLevel getLevel(ResourceKey<Level> key) { return levels.get(key); }
    public ServerLevel overworld() { return levels.get(Level.OVERWORLD); }
    public RecipeManager getRecipeManager() { return recipeManager; }

    /** The integrated client that receives what the server sends. */
    public void setClient(Consumer<Packet<?>> client) { this.client = client; }
    public void sendToClient(Packet<?> packet) { client.accept(packet); }

    public ServerPlayer placeNewPlayer(ServerLevel level, double x, double y, double z) {
        // Posts no PlayerLoggedInEvent, unlike the game, which fires it when a player joins.
        ServerPlayer player = new ServerPlayer(level, UUID.randomUUID());
        player.setPos(x, y, z);
        level.addFreshEntity(player);
        players.add(player);
        return player;
    }

    public void disconnect(ServerPlayer player) {
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        player.serverLevel().removeEntity(player);
        players.remove(player);
    }

    public void changeDimension(ServerPlayer player, ResourceKey<Level> to) {
        player.serverLevel().removeEntity(player);
        getLevel(to).addFreshEntity(player);
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerChangedDimensionEvent(player));
    }

    /** The game replaces the player entity on respawn; the new one keeps the UUID. */
    public ServerPlayer respawn(ServerPlayer old) {
        // Copies no data, keeps the old position and posts only Clone; the game calls restoreFrom,
        // moves the player to its respawn point and then posts PlayerRespawnEvent.
        ServerPlayer fresh = new ServerPlayer(overworld(), old.getUUID());
        fresh.setPos(old.getX(), old.getY(), old.getZ());
        old.serverLevel().removeEntity(old);
        NeoForge.EVENT_BUS.post(new PlayerEvent.Clone(fresh, old));
        overworld().addFreshEntity(fresh);
        players.set(players.indexOf(old), fresh);
        return fresh;
    }

    public void tickServer() {
        // Posts no ServerTickEvent around the level ticks, unlike the game.
        for (ServerLevel level : levels.values()) level.tick();
    }

    public void stopServer() {
        NeoForge.EVENT_BUS.post(new ServerStoppingEvent(this));
        ModList.get().unloadConfigs(ModConfig.Type.SERVER);
    }
}
