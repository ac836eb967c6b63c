/*
 * Carries no data, because the packet itself is the request. It encodes as zero bytes and decodes
 * back to the single shared INSTANCE, and the handler takes the sender from its context.
 */
package com.quabero.flashlight.network;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/**
 * C2S request to toggle the first Curios-slotted flashlight on the sender.
 * No fields — the server reads {@code context.player()}.
 */
public final class ToggleCuriosFlashlightPayload implements CustomPacketPayload {

    public static final ToggleCuriosFlashlightPayload INSTANCE = new ToggleCuriosFlashlightPayload();

    /**
     * The id flashlight:toggle_curios_flashlight is what pairs this payload between the client and
     * server registrations.
     */
    public static final Type<ToggleCuriosFlashlightPayload> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("flashlight", "toggle_curios_flashlight"));

    /**
     * The unit codec writes nothing, and every decode returns INSTANCE, which is why the
     * constructor is private.
     */
    public static final StreamCodec<FriendlyByteBuf, ToggleCuriosFlashlightPayload> STREAM_CODEC =
            StreamCodec.unit(INSTANCE);

    private ToggleCuriosFlashlightPayload() {}

    @Override
    public Type<ToggleCuriosFlashlightPayload> type() {
        return TYPE;
    }
}
