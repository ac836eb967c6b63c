/*
 * Defines an invisible, untargetable light block. LEVEL holds its light strength and AGE counts
 * its scheduled ticks. Each tick either bumps AGE and reschedules itself LIGHT_REFRESH_TICKS
 * later, or, once AGE is 3, replaces the block with air. Code outside this class must schedule the
 * first tick. Writing the block back with AGE 0 restarts the countdown, which is how a beam that
 * is still pointed here keeps it alive.
 */
package com.quabero.flashlight.block;

import com.quabero.flashlight.FlashlightBeamHandler;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/** Temporary beam light block; ages each scheduled tick and removes itself unless refreshed. */
public class FlashlightBeamBlock extends Block {
    public static final IntegerProperty AGE = IntegerProperty.create("age", 0, 3);
    /**
     * Range 1 to 15 matches the vanilla light scale; the default state uses the full 15.
     */
    public static final IntegerProperty LEVEL = IntegerProperty.create("level", 1, 15);

    public FlashlightBeamBlock(BlockBehaviour.Properties properties) {
        super(properties);
        this.registerDefaultState(this.stateDefinition.any().setValue(AGE, 0).setValue(LEVEL, 15));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(AGE, LEVEL);
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // Empty outline and interaction shapes mean the crosshair never selects the block, so
        // players click through the beam.
        return Shapes.empty();
    }

    @Override
    protected VoxelShape getInteractionShape(BlockState state, BlockGetter level, BlockPos pos) {
        return Shapes.empty();
    }

    /**
     * Sends the change to clients without UPDATE_NEIGHBORS, so adjacent blocks get no neighbor
     * update when a beam block appears, ages or vanishes.
     */
    public static final int UPDATE_FLAGS = Block.UPDATE_CLIENTS | Block.UPDATE_KNOWN_SHAPE;

    @Override
    protected void tick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        int age = state.getValue(AGE);
        // Example: from AGE 0, three ticks raise it to 1, 2 and 3, and the fourth tick removes it.
        // An unrefreshed block therefore lasts four refresh intervals after its first scheduled
        // tick.
        if (age >= 3) {
            level.setBlock(pos, Blocks.AIR.defaultBlockState(), UPDATE_FLAGS);
            return;
        }
        level.setBlock(pos, state.setValue(AGE, age + 1), UPDATE_FLAGS);
        level.scheduleTick(pos, this, FlashlightBeamHandler.LIGHT_REFRESH_TICKS);
    }
}
