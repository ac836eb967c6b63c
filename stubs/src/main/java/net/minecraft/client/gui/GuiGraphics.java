// Stand-in for Minecraft's GuiGraphics: paints fills and text into an ARGB image and records tooltips.
package net.minecraft.client.gui;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;

public class GuiGraphics {
    private final BufferedImage image;
    // AWT does the source-over blending, the clipping to the image and the translation.
    private final Graphics2D graphics;
    private final List<List<Component>> tooltips = new ArrayList<>();

    public GuiGraphics(int width, int height) {
        image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        graphics = image.createGraphics();
        graphics.setFont(Font.AWT);
    }

    public void translate(int dx, int dy) {
        graphics.translate(dx, dy);
    }

    /** Fills the rectangle between the corners, end edges exclusive. */
    public void fill(int x1, int y1, int x2, int y2, int color) {
        graphics.setColor(new Color(color, true));
        graphics.fillRect(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
    }

    /** Paints the text with its top at y and returns where it ends. */
    public int drawString(Font font, Component text, int x, int y, int color, boolean shadow) {
        String s = text.getString();
        if (shadow) paint(s, x + 1, y + 1, (color & 0xFCFCFC) >> 2 | color & 0xFF000000);
        paint(s, x, y, color);
        return x + font.width(s) + (shadow ? 1 : 0);
    }

    private void paint(String text, int x, int y, int color) {
        graphics.setColor(new Color(color, true));
        // 7 px of the 9 px line sit above the baseline, leaving room for descenders.
        graphics.drawString(text, x, y + 7);
    }

    public void renderComponentTooltip(Font font, List<Component> lines, int mouseX, int mouseY) {
        tooltips.add(List.copyOf(lines));
    }

    public List<List<Component>> tooltips() { return tooltips; }

    public BufferedImage image() { return image; }
}
