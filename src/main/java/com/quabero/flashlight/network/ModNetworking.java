/*
 * Registers the one client-to-server packet that asks the server to toggle a flashlight worn in a
 * Curios slot. register is expected to receive the payload registration event, and the handler
 * acts only on the player who sent the packet.
 */
package com.quabero.flashlight.network;

import com.quabero.flashlight.compat.CuriosCompat;

import net.neoforged.fml.ModList;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class ModNetworking {

    private ModNetworking() {}

    public static void register(RegisterPayloadHandlersEvent event) {
        // "1" is the version string tagged on every payload registered through this registrar.
        PayloadRegistrar registrar = event.registrar("1");
        registrar.playToServer(
                ToggleCuriosFlashlightPayload.TYPE,
                ToggleCuriosFlashlightPayload.STREAM_CODEC,
                (ToggleCuriosFlashlightPayload payload, IPayloadContext context) -> {
                    // Checked on each received packet, so the request does nothing on a server
                    // where curios is not loaded.
                    if (ModList.get().isLoaded("curios")) {
                        CuriosCompat.toggleFirstFlashlight(context.player());
                    }
                });
    }
}
