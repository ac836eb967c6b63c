// Stand-in for Minecraft's ContainerSynchronizer: where a server menu sends each changed data value.
package net.minecraft.world.inventory;

@FunctionalInterface
public interface ContainerSynchronizer {
    void sendDataChange(int id, int value);
}
