package com.quabero.flashlight.block;

import com.quabero.flashlight.block.entity.FlashlightChargerBlockEntity;
import com.quabero.flashlight.registry.ModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.world.Containers;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

/** Holds one energy item and charges it from the FE its neighbours push in. */
public class FlashlightChargerBlock extends Block implements EntityBlock {

    public FlashlightChargerBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new FlashlightChargerBlockEntity(pos, state);
    }

    /**
     * Charging runs on the server only; the client copy just mirrors what the update tag carries.
     */
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        if (level.isClientSide() || type != ModBlockEntities.FLASHLIGHT_CHARGER.get()) return null;
        return (tickLevel, pos, tickState, blockEntity) -> ((FlashlightChargerBlockEntity) blockEntity).serverTick();
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hitResult) {
        if (!level.isClientSide() && level.getBlockEntity(pos) instanceof FlashlightChargerBlockEntity charger) {
            // The client menu reads this position to find its copy of the block entity.
            player.openMenu(charger, buf -> buf.writeBlockPos(pos));
        }
        return InteractionResult.sidedSuccess(level.isClientSide());
    }

    @Override
    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        // Only a real block change drops the contents, not a state change of the charger itself.
        if (!state.is(newState.getBlock()) && level.getBlockEntity(pos) instanceof FlashlightChargerBlockEntity charger) {
            Containers.dropItemStack(level, pos.getX(), pos.getY(), pos.getZ(), charger.getStoredStack());
        }
        super.onRemove(state, level, pos, newState, movedByPiston);
    }
}
