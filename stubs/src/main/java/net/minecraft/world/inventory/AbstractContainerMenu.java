// Stand-in for Minecraft's AbstractContainerMenu: slots, data values pushed to the client copy, and shift-click moves.
package net.minecraft.world.inventory;

import it.unimi.dsi.fastutil.ints.IntArrayList;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.NonNullList;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;

public abstract class AbstractContainerMenu {
    public final NonNullList<Slot> slots = NonNullList.create();
    public final int containerId;
    private final MenuType<?> menuType;
    private final List<DataRef> dataSlots = new ArrayList<>();
    // Starts at 0 like the client's fresh data, so only values that differ from it need sending.
    private final IntArrayList remoteData = new IntArrayList();
    private ContainerSynchronizer synchronizer;

    private record DataRef(ContainerData data, int index) {}

    protected AbstractContainerMenu(MenuType<?> menuType, int containerId) {
        this.menuType = menuType;
        this.containerId = containerId;
    }

    public MenuType<?> getType() { return menuType; }

    protected Slot addSlot(Slot slot) {
        slots.add(slot);
        return slot;
    }

    protected void addDataSlots(ContainerData data) {
        for (int i = 0; i < data.getCount(); i++) {
            dataSlots.add(new DataRef(data, i));
            remoteData.add(0);
        }
    }

    public void setSynchronizer(ContainerSynchronizer synchronizer) {
        this.synchronizer = synchronizer;
    }

    public void broadcastChanges() {
        if (synchronizer == null) return;
        // Only data values are compared here, where the game also pushes changed slot stacks and
        // the carried stack.
        for (int id = 0; id < dataSlots.size(); id++) {
            int value = dataSlots.get(id).data().get(dataSlots.get(id).index());
            if (remoteData.getInt(id) != value) {
                remoteData.set(id, value);
                synchronizer.sendDataChange(id, value);
            }
        }
    }

    /** The client side receiving one data value from the server. */
    public void setData(int id, int value) {
        dataSlots.get(id).data().set(dataSlots.get(id).index(), value);
    }

    public abstract ItemStack quickMoveStack(Player player, int index);

    public abstract boolean stillValid(Player player);

    protected static boolean stillValid(ContainerLevelAccess access, Player player, Block block) {
        return access.evaluate((level, pos) -> level.getBlockState(pos).is(block)
                && player.distanceToSqr(pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5) <= 64.0, true);
    }

    /** Fills empty slots in [start, end); true when anything moved. */
    protected boolean moveItemStackTo(ItemStack stack, int start, int end, boolean reverse) {
        boolean moved = false;
        // This skips the game's first pass, which tops up matching stacks before any empty slot is
        // filled.
        for (int n = 0; n < end - start && !stack.isEmpty(); n++) {
            Slot slot = slots.get(reverse ? end - 1 - n : start + n);
            if (slot.hasItem() || !slot.mayPlace(stack)) continue;
            slot.setByPlayer(stack.split(Math.min(stack.getCount(), slot.getMaxStackSize(stack))));
            moved = true;
        }
        return moved;
    }
}
