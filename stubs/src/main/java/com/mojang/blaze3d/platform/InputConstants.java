// Stand-in for Blaze3D's InputConstants: key kinds and the GLFW key codes the mod binds.
package com.mojang.blaze3d.platform;

public final class InputConstants {
    public static final int KEY_V = 86;

    private InputConstants() {}

    public enum Type { KEYSYM }
}
