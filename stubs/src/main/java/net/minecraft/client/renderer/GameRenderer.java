// Stand-in for Minecraft's GameRenderer: the core shaders the mod selects.
package net.minecraft.client.renderer;

public final class GameRenderer {
    private static final ShaderInstance POSITION_COLOR = new ShaderInstance();

    private GameRenderer() {}

    public static ShaderInstance getPositionColorShader() { return POSITION_COLOR; }
}
