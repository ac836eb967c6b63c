// Stand-in for NeoForge's PayloadRegistrar: keeps each client-to-server payload's codec and handler by id.
package net.neoforged.neoforge.network.registration;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

public class PayloadRegistrar {
    private static final Map<ResourceLocation, Serverbound<?>> SERVERBOUND = new HashMap<>();
    private final String version;

    public PayloadRegistrar(String version) {
        this.version = version;
    }

    public record Serverbound<T extends CustomPacketPayload>(String version, StreamCodec<? super RegistryFriendlyByteBuf, T> codec,
                                                             IPayloadHandler<T> handler) {}

    public <T extends CustomPacketPayload> PayloadRegistrar playToServer(CustomPacketPayload.Type<T> type,
                                                                       StreamCodec<? super RegistryFriendlyByteBuf, T> codec,
                                                                       IPayloadHandler<T> handler) {
        if (SERVERBOUND.putIfAbsent(type.id(), new Serverbound<>(version, codec, handler)) != null) {
            throw new IllegalStateException("Payload " + type.id() + " already registered");
        }
        return this;
    }

    public static Serverbound<?> serverbound(ResourceLocation id) {
        return SERVERBOUND.get(id);
    }
}
