// Stand-in for NeoForge's AuxiliaryLightManager: extra light levels a chunk holds by position.
package net.neoforged.neoforge.common.world;

import net.minecraft.core.BlockPos;

public interface AuxiliaryLightManager {
    void setLightAt(BlockPos pos, int value);

    int getLightAt(BlockPos pos);

    default void removeLightAt(BlockPos pos) {
        setLightAt(pos, 0);
    }
}
