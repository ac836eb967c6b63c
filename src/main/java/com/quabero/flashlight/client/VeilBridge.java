/*
 * Lets the rest of the client call the Veil light code without depending on Veil, checking once at
 * class load whether it is loaded. update also needs the useVeilLighting option; clearAll does
 * not, so lights are freed even after that option is turned off.
 */
package com.quabero.flashlight.client;

import com.quabero.flashlight.config.FlashlightConfig;

import net.neoforged.fml.ModList;

/**
 * Conditional bridge to Veil; its calls do nothing when Veil isn't loaded.
 */
public final class VeilBridge {

    private static final boolean VEIL_LOADED = ModList.get().isLoaded("veil");

    private VeilBridge() {}

    public static boolean isAvailable() {
        return VEIL_LOADED;
    }

    public static void update(float partialTick) {
        if (!VEIL_LOADED || !FlashlightConfig.sget(FlashlightConfig.CLIENT.useVeilLighting)) {
            return;
        }
        VeilFlashlightLights.update(partialTick);
    }

    public static void clearAll() {
        if (!VEIL_LOADED) {
            return;
        }
        VeilFlashlightLights.clearAll();
    }
}
