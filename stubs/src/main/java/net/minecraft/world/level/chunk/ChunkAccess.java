// Stand-in for Minecraft's ChunkAccess: a chunk's position and its auxiliary light map.
package net.minecraft.world.level.chunk;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ChunkPos;
import net.neoforged.neoforge.common.world.AuxiliaryLightManager;

public class ChunkAccess {
    private final ChunkPos pos;
    private final Map<BlockPos, Integer> auxLight = new HashMap<>();
    private final AuxiliaryLightManager auxLightManager = new AuxiliaryLightManager() {
        @Override
        public void setLightAt(BlockPos pos, int value) {
            if (value <= 0) auxLight.remove(pos);
            else auxLight.put(pos.immutable(), Math.min(15, value));
        }

        @Override
        public int getLightAt(BlockPos pos) {
            return auxLight.getOrDefault(pos, 0);
        }
    };

    public ChunkAccess(ChunkPos pos) {
        this.pos = pos;
    }

    public ChunkPos getPos() { return pos; }

    public AuxiliaryLightManager getAuxLightManager(ChunkPos pos) { return auxLightManager; }
}
