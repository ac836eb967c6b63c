/*
 * Sets the mod up at load time. The constructor hands the mod event bus to the block, item, block
 * entity, menu, data component, creative tab and recipe registries, then adds networking,
 * capability and client-setup listeners on that bus. It subscribes the beam handler's tick, leave,
 * logout, dimension-change, clone, chunk-load and server-stopping listeners on the game bus. Last,
 * it registers one server-typed and one client-typed config spec. Capability registration exposes
 * energy storage on the four flashlight items and the battery, and energy plus item-handler access
 * on the charger block entity.
 */
package com.quabero.flashlight;

import com.quabero.flashlight.block.entity.FlashlightChargerBlockEntity;
import com.quabero.flashlight.compat.sdl.FlashlightItemLight;
import com.quabero.flashlight.config.FlashlightConfig;
import com.quabero.flashlight.item.BatteryEnergyStorage;
import com.quabero.flashlight.item.FlashlightEnergyStorage;
import com.quabero.flashlight.network.ModNetworking;
import com.quabero.flashlight.recipe.ModRecipes;
import com.quabero.flashlight.registry.ModBlockEntities;
import com.quabero.flashlight.registry.ModBlocks;
import com.quabero.flashlight.registry.ModCreativeTabs;
import com.quabero.flashlight.registry.ModDataComponents;
import com.quabero.flashlight.registry.ModItems;
import com.quabero.flashlight.registry.ModMenus;

import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.common.NeoForge;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Mod(FlashlightMod.MOD_ID)
public class FlashlightMod {
    public static final String MOD_ID = "flashlight";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    /**
     * NeoForge calls this with the mod event bus and container. Each registry gets the bus here so
     * its entries are added when that bus fires its registration events.
     */
    public FlashlightMod(IEventBus modEventBus, ModContainer modContainer) {
        ModBlocks.register(modEventBus);
        ModItems.register(modEventBus);
        ModBlockEntities.register(modEventBus);
        ModMenus.register(modEventBus);
        ModDataComponents.register(modEventBus);
        ModCreativeTabs.register(modEventBus);
        ModRecipes.register(modEventBus);
        modEventBus.addListener(ModNetworking::register);
        modEventBus.addListener(FlashlightMod::registerCapabilities);
        modEventBus.addListener(FlashlightMod::onClientSetup);

        // These go on the game bus (NeoForge.EVENT_BUS), not the mod bus, because tick, logout,
        // dimension, clone, chunk and shutdown events are game events.
        NeoForge.EVENT_BUS.addListener(FlashlightBeamHandler::onPlayerTick);
        NeoForge.EVENT_BUS.addListener(FlashlightBeamHandler::onEntityTick);
        NeoForge.EVENT_BUS.addListener(FlashlightBeamHandler::onEntityLeaveLevel);
        NeoForge.EVENT_BUS.addListener(FlashlightBeamHandler::onPlayerLoggedOut);
        NeoForge.EVENT_BUS.addListener(FlashlightBeamHandler::onPlayerChangedDimension);
        NeoForge.EVENT_BUS.addListener(FlashlightBeamHandler::onPlayerClone);
        NeoForge.EVENT_BUS.addListener(FlashlightBeamHandler::onChunkLoad);
        NeoForge.EVENT_BUS.addListener(FlashlightBeamHandler::onServerStopping);

        // The common spec is registered as the SERVER type, so its values are per world and synced
        // to clients. The client spec stays local to each client.
        modContainer.registerConfig(ModConfig.Type.SERVER, FlashlightConfig.COMMON_SPEC);
        modContainer.registerConfig(ModConfig.Type.CLIENT, FlashlightConfig.CLIENT_SPEC);
    }

    private static void onClientSetup(FMLClientSetupEvent event) {
        // enqueueWork defers the dynamic-light registration to the main thread, because client
        // setup handlers can run in parallel off-thread.
        event.enqueueWork(FlashlightItemLight::registerIfAvailable);
    }

    private static void registerCapabilities(RegisterCapabilitiesEvent event) {
        // A new storage wrapper is built around the queried stack on every lookup. The Void
        // context means flashlight item queries take no extra argument.
        event.registerItem(
                Capabilities.EnergyStorage.ITEM,
                (ItemStack stack, Void ctx) -> new FlashlightEnergyStorage(stack),
                ModItems.FLASHLIGHT.get(),
                ModItems.FLASHLIGHT_COPPER.get(),
                ModItems.FLASHLIGHT_GOLD.get(),
                ModItems.FLASHLIGHT_NETHERITE.get());

        event.registerItem(
                Capabilities.EnergyStorage.ITEM,
                (ItemStack stack, Void ctx) -> new BatteryEnergyStorage(stack),
                ModItems.BATTERY.get());

        // The side argument is ignored, so every face of the charger exposes the same energy
        // storage and, below, the same item handler.
        event.registerBlockEntity(
                Capabilities.EnergyStorage.BLOCK,
                ModBlockEntities.FLASHLIGHT_CHARGER.get(),
                (FlashlightChargerBlockEntity be, Direction side) -> be.getEnergy());

        event.registerBlockEntity(
                Capabilities.ItemHandler.BLOCK,
                ModBlockEntities.FLASHLIGHT_CHARGER.get(),
                (FlashlightChargerBlockEntity be, Direction side) -> be.getItems());
    }
}
