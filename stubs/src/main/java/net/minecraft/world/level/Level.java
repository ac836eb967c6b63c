// Stand-in for Minecraft's Level: what the server level and the client's view of it share.
package net.minecraft.world.level;

import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.capabilities.BlockCapability;

public abstract class Level implements BlockGetter {
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace("overworld"));
    public static final ResourceKey<Level> NETHER = ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace("the_nether"));
    /**
     * Fixed for every dimension; the game takes build height from the dimension type.
     */
    public static final int MIN_BUILD_HEIGHT = -64;
    public static final int MAX_BUILD_HEIGHT = 320;

    private final boolean isClientSide;
    protected final RandomSource random = RandomSource.create();

    protected Level(boolean isClientSide) {
        this.isClientSide = isClientSide;
    }

    public final boolean isClientSide() { return isClientSide; }

    public abstract ResourceKey<Level> dimension();

    public abstract boolean setBlock(BlockPos pos, BlockState state, int flags);

    public abstract boolean isLoaded(BlockPos pos);

    public abstract List<? extends Player> players();

    public abstract MinecraftServer getServer();

    public abstract void removeBlockEntity(BlockPos pos);

    public abstract void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags);

    public abstract void playSound(Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch);

    public abstract boolean addFreshEntity(Entity entity);

    /**
     * Does nothing here; the game marks the chunk as needing a save.
     */
    public void blockEntityChanged(BlockPos pos) {
    }

    /**
     * Checks height only; the game also rejects x or z more than thirty million blocks from the
     * origin.
     */
    public boolean isInWorldBounds(BlockPos pos) {
        return pos.getY() >= MIN_BUILD_HEIGHT && pos.getY() < MAX_BUILD_HEIGHT;
    }


    public RegistryAccess registryAccess() { return RegistryAccess.EMPTY; }

    public Player getPlayerByUUID(UUID id) {
        for (Player player : players()) {
            if (player.getUUID().equals(id)) return player;
        }
        return null;
    }

    public <T, C> T getCapability(BlockCapability<T, C> capability, BlockPos pos, C context) {
        return capability.getCapability(this, pos, getBlockState(pos), getBlockEntity(pos), context);
    }
}
