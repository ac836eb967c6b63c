// Stand-in for Minecraft's Font: text measured (and, by GuiGraphics, painted) in an 8 px DejaVu Sans.
package net.minecraft.client.gui;

import java.awt.font.FontRenderContext;

public class Font {
    static final java.awt.Font AWT = new java.awt.Font("DejaVu Sans", java.awt.Font.PLAIN, 8);
    // Same rendering hints as a plain Graphics2D on an image, so measured widths match painted text.
    private static final FontRenderContext CONTEXT = new FontRenderContext(null, false, false);

    public int width(String text) {
        return (int) Math.ceil(AWT.getStringBounds(text, CONTEXT).getWidth());
    }
}
