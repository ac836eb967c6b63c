/*
 * Declares two blocks under the flashlight namespace and attaches both to the mod event bus
 * through register. One is an invisible beam block that carries light, the other a metal charger.
 */
package com.quabero.flashlight.registry;

import com.quabero.flashlight.block.FlashlightBeamBlock;
import com.quabero.flashlight.block.FlashlightChargerBlock;

import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModBlocks {

    public static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks("flashlight");

    /**
     * Marked air, replaceable and without collision, so other placements can overwrite it,
     * entities pass through it, and it drops nothing when removed.
     */
    public static final DeferredBlock<FlashlightBeamBlock> FLASHLIGHT_BEAM = BLOCKS.register("flashlight_beam",
            () -> new FlashlightBeamBlock(BlockBehaviour.Properties.of()
                    .replaceable()
                    .air()
                    .noCollission()
                    .lightLevel(state -> state.getValue(FlashlightBeamBlock.LEVEL))
                    .noLootTable()));

    /**
     * Hardness and blast resistance are both 2.5, and breaking it without the correct tool yields
     * no drops.
     */
    public static final DeferredBlock<FlashlightChargerBlock> FLASHLIGHT_CHARGER = BLOCKS.register("flashlight_charger",
            () -> new FlashlightChargerBlock(BlockBehaviour.Properties.of()
                    .mapColor(MapColor.METAL)
                    .strength(2.5f)
                    .sound(SoundType.METAL)
                    .requiresCorrectToolForDrops()));

    private ModBlocks() {}

    public static void register(IEventBus modEventBus) {
        BLOCKS.register(modEventBus);
    }
}
