// Stand-in for the game's packet carrying one menu data value to the client.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;

public record ClientboundContainerSetDataPacket(int containerId, int id, int value) implements Packet<ClientGamePacketListener> {
    // The game writes the value as a short, so the client gets only its low 16 bits, sign-extended.
    public ClientboundContainerSetDataPacket {
        value = (short) value;
    }
}
