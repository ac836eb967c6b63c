// Stand-in for Minecraft's SoundType: only its names are used here.
package net.minecraft.world.level.block;

public final class SoundType {
    public static final SoundType METAL = new SoundType();
}
