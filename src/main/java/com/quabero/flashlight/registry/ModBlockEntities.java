/*
 * Declares the block entity type for the charger and attaches its deferred registry to the mod
 * event bus through register.
 */
package com.quabero.flashlight.registry;

import com.quabero.flashlight.block.entity.FlashlightChargerBlockEntity;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModBlockEntities {

    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
            DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, "flashlight");

    /**
     * The supplier runs lazily during registration, so ModBlocks.FLASHLIGHT_CHARGER must already
     * be registered by then. The type is valid only for that block, and build(null) passes no
     * data-fixer type.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<FlashlightChargerBlockEntity>> FLASHLIGHT_CHARGER =
            BLOCK_ENTITIES.register("flashlight_charger",
                    () -> BlockEntityType.Builder.of(FlashlightChargerBlockEntity::new,
                            ModBlocks.FLASHLIGHT_CHARGER.get()).build(null));

    private ModBlockEntities() {}

    public static void register(IEventBus modEventBus) {
        BLOCK_ENTITIES.register(modEventBus);
    }
}
