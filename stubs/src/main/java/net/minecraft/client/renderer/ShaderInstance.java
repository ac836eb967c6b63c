// Stand-in for Minecraft's ShaderInstance: a shader program handle; nothing is compiled here.
package net.minecraft.client.renderer;

public class ShaderInstance {
}
