// Stand-in for Minecraft's NBT Tag: a marker for the values a CompoundTag holds.
package net.minecraft.nbt;

public interface Tag {
}
