// Stand-in for Minecraft's AbstractContainerScreen: a centred panel drawing its background, the slots' items, labels and item tooltips.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

public abstract class AbstractContainerScreen<T extends AbstractContainerMenu> extends Screen {
    protected int imageWidth = 176;
    protected int imageHeight = 166;
    protected int leftPos;
    protected int topPos;
    protected int titleLabelX = 8;
    protected int titleLabelY = 6;
    protected int inventoryLabelX = 8;
    protected int inventoryLabelY;
    protected final T menu;
    protected final Component playerInventoryTitle;

    public AbstractContainerScreen(T menu, Inventory playerInventory, Component title) {
        super(title);
        this.menu = menu;
        this.playerInventoryTitle = Component.translatable("container.inventory");
        this.inventoryLabelY = imageHeight - 94;
    }

    public T getMenu() { return menu; }

    @Override
    protected void init() {
        leftPos = (width - imageWidth) / 2;
        topPos = (height - imageHeight) / 2;
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        renderBg(graphics, partialTick, mouseX, mouseY);
        // Unlike the game, no slot highlight, carried stack or stack count is drawn here.
        for (Slot slot : menu.slots) {
            if (slot.hasItem()) renderSlotItem(graphics, slot.getItem(), leftPos + slot.x, topPos + slot.y);
        }
        // Labels are placed relative to the panel's corner.
        graphics.translate(leftPos, topPos);
        renderLabels(graphics, mouseX, mouseY);
        graphics.translate(-leftPos, -topPos);
    }

    // No item models here: a square coloured from the item id, and the item's bar when it shows one.
    private static void renderSlotItem(GuiGraphics graphics, ItemStack stack, int x, int y) {
        graphics.fill(x, y, x + 16, y + 16, 0xFF000000 | stack.getItem().toString().hashCode());
        if (stack.isBarVisible()) {
            graphics.fill(x + 2, y + 13, x + 15, y + 15, 0xFF000000);
            graphics.fill(x + 2, y + 13, x + 2 + stack.getBarWidth(), y + 14, 0xFF000000 | stack.getBarColor());
        }
    }

    protected abstract void renderBg(GuiGraphics graphics, float partialTick, int mouseX, int mouseY);

    protected void renderLabels(GuiGraphics graphics, int mouseX, int mouseY) {
        graphics.drawString(font, title, titleLabelX, titleLabelY, 0xFF404040, false);
        graphics.drawString(font, playerInventoryTitle, inventoryLabelX, inventoryLabelY, 0xFF404040, false);
    }

    /** Shows the tooltip of the item under the mouse; a slot's hover box is its 18 px frame. */
    protected void renderTooltip(GuiGraphics graphics, int mouseX, int mouseY) {
        // The game skips the tooltip while a stack is carried and passes the client level, the
        // player and the advanced-tooltips setting; this stub does none of these.
        for (Slot slot : menu.slots) {
            int x = leftPos + slot.x, y = topPos + slot.y;
            if (slot.hasItem() && mouseX >= x - 1 && mouseX < x + 17 && mouseY >= y - 1 && mouseY < y + 17) {
                graphics.renderComponentTooltip(font, slot.getItem().getTooltipLines(Item.TooltipContext.EMPTY, null, TooltipFlag.NORMAL), mouseX, mouseY);
                return;
            }
        }
    }
}
