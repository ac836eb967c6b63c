package com.quabero.flashlight;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.quabero.flashlight.config.FlashlightConfig;

import java.util.Map;
import java.util.stream.Collectors;

import net.minecraft.server.MinecraftServer;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModLoader;
import net.neoforged.fml.config.ModConfig;

import org.junit.jupiter.api.Test;

/** J22: the common spec follows the server, the client spec the install; early reads get defaults. */
class ConfigTest {
    @Test
    void commonSpecIsAServerConfigAndReadsFallBackToDefaultsUntilLoaded() {
        assertEquals(48, FlashlightConfig.sget(FlashlightConfig.COMMON.beamLength));

        ModContainer container = ModLoader.load(FlashlightMod.class);
        assertEquals(Map.of(ModConfig.Type.SERVER, FlashlightConfig.COMMON_SPEC, ModConfig.Type.CLIENT, FlashlightConfig.CLIENT_SPEC),
                container.getConfigs().stream().collect(Collectors.toMap(ModConfig::getType, ModConfig::getSpec)));
        // The client spec loads with the game, the server spec only with a server.
        assertTrue(FlashlightConfig.CLIENT.visibleCone.get());
        assertThrows(IllegalStateException.class, FlashlightConfig.COMMON.beamLength::get);
        assertEquals(48, FlashlightConfig.sget(FlashlightConfig.COMMON.beamLength));

        new MinecraftServer();
        FlashlightConfig.COMMON.beamLength.set(20);
        assertEquals(20, FlashlightConfig.sget(FlashlightConfig.COMMON.beamLength));
    }
}
