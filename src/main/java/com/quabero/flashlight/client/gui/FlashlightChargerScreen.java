/*
 * Draws the charger's container screen entirely from flat rectangle fills, with no texture: a
 * bevelled grey panel, 18 px slot frames placed from the menu's slot coordinates, and two energy
 * gauges. The gauges read stored and capacity values from the menu each frame. The same
 * BUFFER_BAR_* and ITEM_BAR_* constants set where each bar is drawn and where its hover tooltip
 * triggers, so moving a bar also moves its tooltip area. render draws the background, then the
 * superclass screen, then the energy tooltip, then the regular item tooltip.
 */
package com.quabero.flashlight.client.gui;

import com.quabero.flashlight.menu.FlashlightChargerMenu;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

public class FlashlightChargerScreen extends AbstractContainerScreen<FlashlightChargerMenu> {

    /** Outer frame of the flat-drawn panel; also used as the slot interior colour. */
    private static final int BORDER = 0xFF373737;

    @Override
    protected void renderBg(GuiGraphics g, float partialTick, int mouseX, int mouseY) {
        int x = this.leftPos;
        int y = this.topPos;
        // Paints the whole panel dark first; the light fill inset by 4 px leaves a 4 px dark frame
        // around it.
        g.fill(x, y, x + this.imageWidth, y + this.imageHeight, BORDER);
        g.fill(x + 4, y + 4, x + this.imageWidth - 4, y + this.imageHeight - 4, BG_LIGHT);
        // Bevel: light top/left edges, shadowed right/bottom edges
        g.fill(x + 4, y + 4, x + this.imageWidth - 5, y + 5, BG_HIGHLIGHT);
        g.fill(x + 4, y + 4, x + 5, y + this.imageHeight - 5, BG_HIGHLIGHT);
        g.fill(x + this.imageWidth - 5, y + 4, x + this.imageWidth - 4, y + this.imageHeight - 4, BG_SHADOW);
        g.fill(x + 4, y + this.imageHeight - 5, x + this.imageWidth - 4, y + this.imageHeight - 4, BG_SHADOW);
        // Slots: grey outline + dark interior
        drawSlot(g, x + FlashlightChargerMenu.SLOT_X - 1, y + FlashlightChargerMenu.SLOT_Y - 1); // battery slot
        // Player rows sit 18 px apart, as the menu places them.
        for (int row = 0; row < 3; row++)
            for (int col = 0; col < 9; col++)
                drawSlot(g, x + FlashlightChargerMenu.INV_X + col * 18 - 1, y + FlashlightChargerMenu.INV_Y + row * 18 - 1);
        // The hotbar row uses the menu's own HOTBAR_Y instead of continuing the 18 px row step.
        for (int col = 0; col < 9; col++)
            drawSlot(g, x + FlashlightChargerMenu.INV_X + col * 18 - 1, y + FlashlightChargerMenu.HOTBAR_Y - 1);

        // Buffer bar — the charger's stored FE.
        // renderEnergyTooltip hovers over the same rectangle.
        drawVerticalBar(g, x + BUFFER_BAR_X, y + BUFFER_BAR_Y, BUFFER_BAR_W, BUFFER_BAR_H,
                this.menu.getBufferStored(), this.menu.getBufferCapacity(), BAR_FE);

        // Charging item's stored FE — horizontal, below the single slot.
        // The fill only shows while the item holds charge.
        drawHorizontalBar(g, x + ITEM_BAR_X, y + ITEM_BAR_Y, ITEM_BAR_W, ITEM_BAR_H,
                this.menu.getItemStored(), this.menu.getItemCapacity(), BAR_ITEM);
    }

    /**
     * Callers pass the slot position minus 1, so the 1 px shadow outline surrounds the 16×16 item
     * area and the interior lines up with it.
     */
    private static void drawSlot(GuiGraphics g, int x, int y) {
        g.fill(x, y, x + 18, y + 18, BG_SHADOW);
        g.fill(x + 1, y + 1, x + 17, y + 17, SLOT_FILL);
    }

    /** Vertical gauge: empty track, bottom-up solid fill, dark border. */
    private static void drawVerticalBar(GuiGraphics g, int x, int y, int w, int h, int stored, int capacity,
                                        int fillColor) {
        g.fill(x - 1, y - 1, x + w + 1, y + h + 1, BAR_BORDER);
        g.fill(x, y, x + w, y + h, BAR_BG);
        if (capacity > 0 && stored > 0) {
            // Rounding up keeps any non-zero charge visible. For example, with h=54, stored=1 and
            // capacity=1000, 54*1/1000 = 0.054 rounds up to 1 px. The min clamp keeps the fill
            // inside the track if stored ever exceeds capacity.
            int filled = Math.min(h, Math.max(0, (int) Math.ceil((double) h * stored / capacity)));
            // The fill is anchored at the bottom edge and grows upward by filled pixels.
            g.fill(x, y + (h - filled), x + w, y + h, fillColor);
        }
    }

    /** Slim left-to-right gauge used for the item's internal charge. */
    private static void drawHorizontalBar(GuiGraphics g, int x, int y, int w, int h, int stored, int capacity,
                                          int fillColor) {
        g.fill(x - 1, y - 1, x + w + 1, y + h + 1, BAR_BORDER);
        g.fill(x, y, x + w, y + h, BAR_BG);
        if (capacity > 0 && stored > 0) {
            // With w=56, stored=500 and capacity=1000, the bar fills 28 px from the left edge.
            int filled = Math.min(w, Math.max(0, (int) Math.ceil((double) w * stored / capacity)));
            g.fill(x, y, x + filled, y + h, fillColor);
        }
    }

    private static final int BG_LIGHT = 0xFFC6C6C6;
    private static final int BG_SHADOW = 0xFF8B8B8B;
    private static final int BG_HIGHLIGHT = 0xFFFFFFFF;
    private static final int SLOT_INSET = BG_SHADOW;
    private static final int SLOT_FILL = BORDER;
    private static final int BAR_BORDER = 0xFF1A1A1A;
    private static final int BAR_BG = 0xFF2B2B2B;
    private static final int BAR_FE = 0xFFE69A1F;
    private static final int BAR_ITEM = 0xFF55D75A;
    private static final int TEXT_COLOR = 0xFF404040;
    /**
     * All bar coordinates are offsets from the panel's top-left corner (leftPos, topPos) and
     * exclude the 1 px border drawn around each bar.
     */
    private static final int BUFFER_BAR_X = 152;
    private static final int BUFFER_BAR_Y = 17;
    private static final int BUFFER_BAR_W = 12;
    private static final int BUFFER_BAR_H = 54;
    private static final int ITEM_BAR_X = 60;
    private static final int ITEM_BAR_Y = 55;
    private static final int ITEM_BAR_W = 56;
    private static final int ITEM_BAR_H = 6;

    public FlashlightChargerScreen(FlashlightChargerMenu menu, Inventory inv, Component title) {
        super(menu, inv, title);
        // These values must be set before the superclass computes leftPos and topPos, because
        // centring uses them.
        this.imageWidth = 176;
        this.imageHeight = 166;
        // Place the "Inventory" label just above the player rows
        this.inventoryLabelY = this.imageHeight - 94;
    }

    @Override
    protected void renderLabels(GuiGraphics g, int mouseX, int mouseY) {
        // The final false draws the text without a drop shadow.
        g.drawString(this.font, this.title, this.titleLabelX, this.titleLabelY, TEXT_COLOR, false);
        g.drawString(this.font, this.playerInventoryTitle, this.inventoryLabelX, this.inventoryLabelY, TEXT_COLOR, false);
    }

    // ---- Tooltips on the two energy bars ----

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        this.renderBackground(g, mouseX, mouseY, partialTick);
        super.render(g, mouseX, mouseY, partialTick);
        // This runs after super.render so the energy tooltip is drawn above the slots and items.
        renderEnergyTooltip(g, mouseX, mouseY);
        this.renderTooltip(g, mouseX, mouseY);
    }

    private void renderEnergyTooltip(GuiGraphics g, int mouseX, int mouseY) {
        int x = this.leftPos;
        int y = this.topPos;
        if (isOver(mouseX, mouseY, x + BUFFER_BAR_X, y + BUFFER_BAR_Y, BUFFER_BAR_W, BUFFER_BAR_H)) {
            List<Component> lines = new ArrayList<>();
            lines.add(Component.translatable("gui.flashlight.charger.buffer"));
            lines.add(Component.literal(formatFe(this.menu.getBufferStored()) + " / "
                    + formatFe(this.menu.getBufferCapacity())));
            g.renderComponentTooltip(this.font, lines, mouseX, mouseY);
        } else if (this.menu.getItemCapacity() > 0 && isOver(mouseX, mouseY, x + ITEM_BAR_X, y + ITEM_BAR_Y, ITEM_BAR_W, ITEM_BAR_H)) {
            List<Component> lines = new ArrayList<>();
            lines.add(Component.translatable("gui.flashlight.charger.item"));
            lines.add(Component.literal(formatFe(this.menu.getItemStored()) + " / "
                    + formatFe(this.menu.getItemCapacity())));
            g.renderComponentTooltip(this.font, lines, mouseX, mouseY);
        }
    }

    private static boolean isOver(int mouseX, int mouseY, int x, int y, int w, int h) {
        // Bounds are half-open: a mouse at exactly x + w or y + h counts as outside.
        return mouseX >= x && mouseX < x + w && mouseY >= y && mouseY < y + h;
    }

    private static String formatFe(int amount) {
        // For example, 1_500_000 gives "1.5M FE", 2_500 gives "2.5k FE" and 999 gives "999 FE".
        // String.format uses the default locale, so the decimal separator can differ between
        // systems.
        if (amount >= 1_000_000) return String.format("%.1fM FE", amount / 1_000_000.0);
        if (amount >= 1_000) return String.format("%.1fk FE", amount / 1_000.0);
        return amount + " FE";
    }
}
