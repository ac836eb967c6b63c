/*
 * Declares three item data component types in the "flashlight" namespace on one deferred register:
 * the installed battery, the stored charge and the installed module ids. Each type has both a disk
 * codec and a network codec. The holders only resolve after register has attached the deferred
 * register to the mod event bus.
 */
package com.quabero.flashlight.registry;

import com.quabero.flashlight.item.BatterySlot;
import com.mojang.serialization.Codec;

import java.util.List;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModDataComponents {

    public static final DeferredRegister<DataComponentType<?>> DATA_COMPONENTS =
            DeferredRegister.create(Registries.DATA_COMPONENT_TYPE, "flashlight");

    /**
     * Every component is both persistent and network-synchronised, so the flashlight's cell,
     * charge and modules survive saving and reach the client.
     */
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<BatterySlot>> INSTALLED_BATTERY =
            DATA_COMPONENTS.register("installed_battery", () -> DataComponentType.<BatterySlot>builder()
                    .persistent(BatterySlot.CODEC)
                    .networkSynchronized(BatterySlot.STREAM_CODEC)
                    .build());

    /**
     * The charge is a plain int, saved with the int codec and sent as a variable-length int.
     */
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<Integer>> STORED_ENERGY =
            DATA_COMPONENTS.register("stored_energy", () -> DataComponentType.<Integer>builder()
                    .persistent(Codec.INT)
                    .networkSynchronized(ByteBufCodecs.VAR_INT)
                    .build());

    /**
     * Modules are stored as the registry ids of their items, a list of resource locations on disk
     * and the same list on the wire.
     */
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<List<ResourceLocation>>> INSTALLED_MODULES =
            DATA_COMPONENTS.register("installed_modules", () -> DataComponentType.<List<ResourceLocation>>builder()
                    .persistent(ResourceLocation.CODEC.listOf())
                    .networkSynchronized(ResourceLocation.STREAM_CODEC.apply(ByteBufCodecs.list()))
                    .build());

    private ModDataComponents() {}

    /**
     * This has to be called with the mod event bus during mod construction, before registration
     * runs, or none of the three holders will resolve.
     */
    public static void register(IEventBus modEventBus) {
        DATA_COMPONENTS.register(modEventBus);
    }
}
