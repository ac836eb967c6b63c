/*
 * Represents a movable point light for Sodium Dynamic Lights: callers set its position and
 * luminance, and the library reads them through the sdl$ getters. Each update compares the current
 * state with the last state it applied. It acts only when the light moved more than 0.1 blocks on
 * an axis or its luminance changed, and then schedules rebuilds for the chunks it left and the
 * chunks it now covers. The prev fields and trackedChunks hold that last applied state, and a
 * reset clears them so the next update runs as a first one.
 */
package com.quabero.flashlight.compat.sdl;

import it.unimi.dsi.fastutil.longs.LongOpenHashSet;

import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

import toni.sodiumdynamiclights.DynamicLightSource;
import toni.sodiumdynamiclights.SodiumDynamicLights;

public final class BeamLightSource implements DynamicLightSource {
    private final Level level;
    private double x;
    private double y;
    private double z;
    private int luminance;
    private boolean enabled = true;
    /**
     * NaN marks that no update has been applied yet, and the moved check tests for it so the first
     * update goes ahead.
     */
    private double prevX = Double.NaN;
    private double prevY = Double.NaN;
    private double prevZ = Double.NaN;
    /**
     * setLuminance clamps to at least 0, so -1 never matches and the first update also counts as a
     * luminance change.
     */
    private int prevLuminance = -1;
    private final LongOpenHashSet trackedChunks = new LongOpenHashSet();

    public BeamLightSource(Level level) {
        this.level = level;
    }

    public void setPosition(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public void setLuminance(int luminance) {
        // Negative input clamps to 0, e.g. -5 becomes 0.
        this.luminance = Math.max(0, luminance);
    }

    @Override
    public double sdl$getDynamicLightX() {
        return x;
    }

    @Override
    public double sdl$getDynamicLightY() {
        return y;
    }

    @Override
    public double sdl$getDynamicLightZ() {
        return z;
    }

    @Override
    public Level sdl$getDynamicLightLevel() {
        return level;
    }

    @Override
    public boolean sdl$isDynamicLightEnabled() {
        return enabled;
    }

    @Override
    public void sdl$setDynamicLightEnabled(boolean value) {
        enabled = value;
    }

    @Override
    public int sdl$getLuminance() {
        return luminance;
    }

    @Override
    public void sdl$dynamicLightTick() {
    }

    @Override
    public boolean sdl$shouldUpdateDynamicLight() {
        // Stays true while enabled, since the update method itself skips calls where nothing
        // changed.
        return enabled;
    }

    @Override
    public void sdl$resetDynamicLight() {
        prevX = Double.NaN;
        prevY = Double.NaN;
        prevZ = Double.NaN;
        prevLuminance = -1;
        trackedChunks.clear();
    }

    @Override
    public boolean sodiumdynamiclights$updateDynamicLight(LevelRenderer renderer) {
        if (!enabled) return false;

        boolean luminanceChanged = luminance != prevLuminance;
        // With prevX 10.0, an x of 10.05 is not a move but 10.2 is.
        boolean moved = Double.isNaN(prevX)
                || Math.abs(x - prevX) > 0.1
                || Math.abs(y - prevY) > 0.1
                || Math.abs(z - prevZ) > 0.1;

        if (!luminanceChanged && !moved) {
            return false;
        }

        BlockPos pos = BlockPos.containing(x, y, z);
        LongOpenHashSet newChunks = new LongOpenHashSet();
        SodiumDynamicLights.updateTrackedChunks(pos, trackedChunks, newChunks);

        // Chunks missing from the new set are rebuilt once more so the light is dropped from them,
        // while every chunk in the new set is rebuilt to show it.
        for (long chunkPos : trackedChunks) {
            if (!newChunks.contains(chunkPos)) {
                SodiumDynamicLights.scheduleChunkRebuild(renderer, chunkPos);
            }
        }
        for (long chunkPos : newChunks) {
            SodiumDynamicLights.scheduleChunkRebuild(renderer, chunkPos);
        }

        // The final set is refilled in place so the next update and the rebuild method see the
        // current chunks.
        trackedChunks.clear();
        trackedChunks.addAll(newChunks);

        prevX = x;
        prevY = y;
        prevZ = z;
        prevLuminance = luminance;
        return true;
    }

    /**
     * Schedules a rebuild of all chunks this light currently tracks.
     */
    public void sodiumdynamiclights$scheduleTrackedChunksRebuild(LevelRenderer renderer) {
        for (long chunkPos : trackedChunks) {
            SodiumDynamicLights.scheduleChunkRebuild(renderer, chunkPos);
        }
    }
}
