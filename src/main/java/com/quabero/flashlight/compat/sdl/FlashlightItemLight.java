package com.quabero.flashlight.compat.sdl;

import com.quabero.flashlight.FlashlightMod;
import com.quabero.flashlight.item.FlashlightItem;
import com.quabero.flashlight.registry.ModItems;

import dev.lambdaurora.lambdynlights.api.item.ItemLightSource;
import dev.lambdaurora.lambdynlights.api.item.ItemLightSources;

import java.util.function.Supplier;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.fml.ModList;

/**
 * Make handheld flashlight items emit light when held, via the light system
 * Sodium Dynamic Lights uses (lambdynlights' {@code ItemLightSource}). Used
 * when either SDL or lambdynlights is installed.
 */
public final class FlashlightItemLight {

    private static boolean registered;

    private FlashlightItemLight() {}

    /** Registers each handheld flashlight item. No-op if no dynamic-light
     *  mod providing the registry API is loaded. */
    public static void registerIfAvailable() {
        // Either mod id is enough; the registration API used is the lambdynlights one in both
        // cases.
        boolean sdl = ModList.get().isLoaded("sodiumdynamiclights");
        boolean lamb = ModList.get().isLoaded("lambdynlights");

        if (!sdl && !lamb) {
            FlashlightMod.LOGGER.info("Neither sodiumdynamiclights nor lambdynlights loaded; skipping item-light registration");
            return;
        }
        // Throwable is caught so linkage errors from the optional API are logged instead of
        // failing mod load. Items registered before a failure stay registered.
        try {
            register(ModItems.FLASHLIGHT);
            register(ModItems.FLASHLIGHT_COPPER);
            register(ModItems.FLASHLIGHT_GOLD);
            register(ModItems.FLASHLIGHT_NETHERITE);
            // Set only once all four items registered without throwing.
            registered = true;
            FlashlightMod.LOGGER.info("Registered flashlight item light sources with Lamb/SDL");
        } catch (Throwable t) {
            FlashlightMod.LOGGER.warn("Failed to register flashlight item light source with Lamb/SDL", t);
        }
    }

    /**
     * The supplier is resolved here, so the item must already be in the item registry when this
     * runs.
     */
    private static void register(Supplier<? extends Item> itemSupplier) {
        Item item = itemSupplier.get();
        ResourceLocation id = BuiltInRegistries.ITEM.getKey(item);

        // Only reached after isLoaded(...) confirmed a dynamic-light mod is present.
        ItemLightSources.registerItemLightSource(new ItemLightSource(id, item, false) {
            @Override
            public int getLuminance(ItemStack stack) {
                // Full light level 15 while the stack is switched on, no light while off.
                return FlashlightItem.isOn(stack) ? 15 : 0;
            }
        });
    }
}
