/*
 * Routes tick and clear to the Sodium Dynamic Lights bridge only when a mod with the id
 * "sodiumdynamiclights" is loaded, and otherwise does nothing.
 */
package com.quabero.flashlight.compat.sdl;

import net.neoforged.fml.ModList;

public final class SodiumDynamicLightsCompat {
    private SodiumDynamicLightsCompat() {
    }

    public static boolean isAvailable() {
        return ModList.get().isLoaded("sodiumdynamiclights");
    }

    public static void tick() {
        if (!isAvailable()) {
            return;
        }
        SodiumDynamicLightsBridge.tick();
    }

    public static void clear() {
        if (!isAvailable()) {
            return;
        }
        SodiumDynamicLightsBridge.clear();
    }
}
