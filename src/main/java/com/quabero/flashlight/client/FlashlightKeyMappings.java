/*
 * Declares a rebindable client key, default V, for toggling a worn curios flashlight, and turns
 * its presses into server requests. handleInput drains every queued click, so each press made
 * between input events still sends its own toggle packet.
 */
package com.quabero.flashlight.client;

import com.quabero.flashlight.network.ToggleCuriosFlashlightPayload;
import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.neoforged.neoforge.network.PacketDistributor;

public final class FlashlightKeyMappings {
    public static final String CATEGORY = "key.categories.flashlight";

    public static final KeyMapping TOGGLE_CURIOS_FLASHLIGHT = new KeyMapping(
            "key.flashlight.toggle_curios_flashlight",
            InputConstants.Type.KEYSYM,
            InputConstants.KEY_V,
            CATEGORY);

    private FlashlightKeyMappings() {}

    public static void handleInput() {
        while (TOGGLE_CURIOS_FLASHLIGHT.consumeClick()) {
            PacketDistributor.sendToServer(ToggleCuriosFlashlightPayload.INSTANCE);
        }
    }
}
