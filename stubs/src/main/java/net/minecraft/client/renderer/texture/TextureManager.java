// Stand-in for Minecraft's TextureManager: handed to post chains; no texture is real here.
package net.minecraft.client.renderer.texture;

public class TextureManager {
}
