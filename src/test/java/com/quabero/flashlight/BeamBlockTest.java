package com.quabero.flashlight;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.quabero.flashlight.block.FlashlightBeamBlock;
import com.quabero.flashlight.registry.ModBlocks;
import com.quabero.flashlight.registry.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

/** J9: the beam block the handler places lights at its level, has no shape, and ages away unless refreshed. */
class BeamBlockTest {
    @Test
    void beamBlockLightsHasNoShapeAndAgesAwayOnceNoLongerRefreshed() {
        TestGame game = TestGame.start();
        game.player.moveTo(0.5, 64, 0.5, -90.0F, 0.0F);
        game.player.setItemInHand(InteractionHand.MAIN_HAND, TestGame.flashlight(ModItems.FLASHLIGHT.get(), 50_000, true));
        game.tick(4);
        BlockPos pos = new BlockPos(5, 65, 0);
        BlockState state = game.level.getBlockState(pos);
        assertTrue(state.is(ModBlocks.FLASHLIGHT_BEAM.get()));
        assertEquals(state.getValue(FlashlightBeamBlock.LEVEL), state.getLightEmission());
        assertTrue(state.getShape(game.level, pos).isEmpty());
        assertEquals(HitResult.Type.MISS, game.level.clip(new ClipContext(new Vec3(0.5, 65.5, 0.5), new Vec3(9.5, 65.5, 0.5),
                ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, null)).getType());

        // Refreshed every 4 ticks, the block never gets past its first ageing step.
        game.tick(40);
        assertTrue(game.level.getBlockState(pos).getValue(FlashlightBeamBlock.AGE) <= 1);

        // A beam block that no owner refreshes any more, as a world saved mid-beam holds it with its
        // pending tick, ages away.
        BlockPos left = new BlockPos(5, 69, 0);
        game.level.setBlock(left, state, FlashlightBeamBlock.UPDATE_FLAGS);
        game.level.scheduleTick(left, ModBlocks.FLASHLIGHT_BEAM.get(), 4);
        for (int step = 1; step <= 3; step++) {
            game.tick(4);
            assertEquals(step, game.level.getBlockState(left).getValue(FlashlightBeamBlock.AGE));
        }
        game.tick(4);
        assertFalse(game.level.getBlockState(left).is(ModBlocks.FLASHLIGHT_BEAM.get()));
    }
}
