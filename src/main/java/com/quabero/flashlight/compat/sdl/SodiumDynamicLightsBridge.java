package com.quabero.flashlight.compat.sdl;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import toni.sodiumdynamiclights.SodiumDynamicLights;

/**
 * Holds beam light sources per UUID and removes any of them that are still
 * registered with Sodium Dynamic Lights.
 */
final class SodiumDynamicLightsBridge {
    private static final Map<UUID, List<BeamLightSource>> SOURCES = new HashMap<>();

    private SodiumDynamicLightsBridge() {
    }

    /**
     * Returning early on an empty map avoids calling SodiumDynamicLights.get().
     */
    static void clear() {
        if (SOURCES.isEmpty()) {
            return;
        }

        SodiumDynamicLights sdl = SodiumDynamicLights.get();
        for (List<BeamLightSource> list : SOURCES.values()) {
            for (BeamLightSource src : list) {
                sdl.removeLightSource(src);
            }
        }
        SOURCES.clear();
    }

    /**
     * Every tick with any sources present unregisters and drops all of them.
     */
    static void tick() {
        if (!SOURCES.isEmpty()) {
            clear();
        }
    }
}
