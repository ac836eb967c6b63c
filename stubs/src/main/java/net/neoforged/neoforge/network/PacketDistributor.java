// Stand-in for NeoForge's PacketDistributor: a payload from the client is written to bytes, read back and handled for the client's player.
package net.neoforged.neoforge.network;

import io.netty.buffer.Unpooled;

import net.minecraft.client.Minecraft;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class PacketDistributor {
    private PacketDistributor() {}

    public static void sendToServer(CustomPacketPayload payload, CustomPacketPayload... payloads) {
        send(payload);
        for (CustomPacketPayload other : payloads) send(other);
    }

    @SuppressWarnings("unchecked")
    private static <T extends CustomPacketPayload> void send(T payload) {
        // The handler runs at once on this thread with the client's player as sender, whereas
        // NeoForge sends the payload to the server.
        PayloadRegistrar.Serverbound<T> entry = (PayloadRegistrar.Serverbound<T>) PayloadRegistrar.serverbound(payload.type().id());
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer());
        entry.codec().encode(buf, payload);
        T received = entry.codec().decode(buf);
        Player sender = Minecraft.getInstance().player;
        entry.handler().handle(received, () -> sender);
    }
}
