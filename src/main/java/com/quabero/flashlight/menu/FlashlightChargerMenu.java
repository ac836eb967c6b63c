/*
 * Backs the flashlight charger screen with one charger slot, the 36 player inventory slots and
 * four energy readings synced as eight data slots. The server constructor takes the block entity
 * directly, while the client one reads a BlockPos from the buffer and looks the block entity up in
 * its own level. On the server, broadcastChanges copies the block entity's buffer and the charging
 * item's energy into the data slots just before the normal sync. The client reads those values
 * back through the four getters.
 */
package com.quabero.flashlight.menu;

import com.quabero.flashlight.block.entity.FlashlightChargerBlockEntity;
import com.quabero.flashlight.registry.ModBlocks;
import com.quabero.flashlight.registry.ModMenus;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.energy.IEnergyStorage;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.items.SlotItemHandler;

/**
 * Slot 0 is the charger slot and slots 1..36 are the player inventory. Four int values are synced
 * for the energy display, each as two data slots, because data slots reach the client as shorts.
 */
public class FlashlightChargerMenu extends AbstractContainerMenu {
    public static final int SLOT_X = 80;
    public static final int SLOT_Y = 35;
    public static final int INV_X = 8;
    public static final int INV_Y = 84;
    public static final int HOTBAR_Y = 142;

    /**
     * Value indices; value i takes data slots 2i (low 16 bits) and 2i+1 (high 16 bits). DATA_SIZE
     * must cover the highest slot.
     */
    private static final int DATA_SIZE = 8;
    /**
     * Index i maps to data slots 2i and 2i+1, so index 3 uses slots 6 and 7, the last ones
     * DATA_SIZE provides.
     */
    private static final int DATA_BUFFER_STORED = 0;
    private static final int DATA_BUFFER_CAPACITY = 1;
    private static final int DATA_ITEM_STORED = 2;
    private static final int DATA_ITEM_CAPACITY = 3;

    private final FlashlightChargerBlockEntity blockEntity;
    private final ContainerLevelAccess access;
    private final ContainerData data;

    public FlashlightChargerMenu(int containerId, Inventory playerInv, FlashlightChargerBlockEntity be) {
        this(containerId, playerInv, be, new SimpleContainerData(DATA_SIZE));
    }

    public FlashlightChargerMenu(int containerId, Inventory playerInv, RegistryFriendlyByteBuf buf) {
        // Throws IllegalStateException when the client has no charger block entity at the sent
        // position, rather than building a menu around null.
        this(containerId, playerInv, resolveBlockEntity(playerInv, buf.readBlockPos()), new SimpleContainerData(DATA_SIZE));
    }

    private FlashlightChargerMenu(int containerId, Inventory playerInv, FlashlightChargerBlockEntity be, ContainerData data) {
        super(ModMenus.FLASHLIGHT_CHARGER.get(), containerId);
        this.blockEntity = be;
        this.access = ContainerLevelAccess.create(be.getLevel(), be.getBlockPos());
        this.data = data;

        IItemHandler handler = be.getItems();
        // The charger slot reads and writes index 0 of the block entity's item handler, holds a
        // single item and only accepts non-empty stacks that expose an item energy capability.
        this.addSlot(new SlotItemHandler(handler, 0, SLOT_X, SLOT_Y) {
            @Override
            public int getMaxStackSize() {
                return 1;
            }

            @Override
            public boolean mayPlace(ItemStack stack) {
                return !stack.isEmpty() && stack.getCapability(Capabilities.EnergyStorage.ITEM) != null;
            }
        });

        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                // Menu slots 1..27 map to inventory indices 9..35 (row 2, column 4 is 4 + 18 + 9 =
                // 31), spaced 18 pixels apart; the hotbar loop below adds menu slots 28..36 for
                // indices 0..8.
                this.addSlot(new Slot(playerInv, col + row * 9 + 9, INV_X + col * 18, INV_Y + row * 18));
            }
        }
        for (int col = 0; col < 9; col++) {
            this.addSlot(new Slot(playerInv, col, INV_X + col * 18, HOTBAR_Y));
        }

        this.addDataSlots(this.data);
    }

    private static FlashlightChargerBlockEntity resolveBlockEntity(Inventory inv, BlockPos pos) {
        BlockEntity be = inv.player.level().getBlockEntity(pos);
        if (be instanceof FlashlightChargerBlockEntity charger) {
            return charger;
        }
        throw new IllegalStateException("Missing flashlight charger block entity at " + pos);
    }

    public int getBufferStored() {
        return getValue(DATA_BUFFER_STORED);
    }

    public int getBufferCapacity() {
        return getValue(DATA_BUFFER_CAPACITY);
    }

    public int getItemStored() {
        return getValue(DATA_ITEM_STORED);
    }

    public int getItemCapacity() {
        return getValue(DATA_ITEM_CAPACITY);
    }

    private int getValue(int index) {
        // Data slots reach the client as shorts, so the mask removes sign extension from the low
        // half: 70000 is stored as 4464 and 1, and a low half of 40000 arrives as -25536 and is
        // masked back to 40000.
        return (this.data.get(index * 2) & 0xFFFF) | this.data.get(index * 2 + 1) << 16;
    }

    private void setValue(int index, int value) {
        this.data.set(index * 2, value & 0xFFFF);
        this.data.set(index * 2 + 1, value >>> 16);
    }

    @Override
    public void broadcastChanges() {
        // Values are refreshed before super.broadcastChanges so that the sync in this same call
        // carries them.
        setValue(DATA_BUFFER_STORED, this.blockEntity.getStoredEnergy());
        setValue(DATA_BUFFER_CAPACITY, this.blockEntity.getEnergyCapacity());

        ItemStack stored = this.blockEntity.getStoredStack();
        // Item readings fall to 0 of 0 when the slot is empty or its item has no energy
        // capability, so the display does not keep showing a removed item's charge.
        if (!stored.isEmpty()) {
            IEnergyStorage cap = stored.getCapability(Capabilities.EnergyStorage.ITEM);
            if (cap != null) {
                setValue(DATA_ITEM_STORED, cap.getEnergyStored());
                setValue(DATA_ITEM_CAPACITY, cap.getMaxEnergyStored());
            } else {
                setValue(DATA_ITEM_STORED, 0);
                setValue(DATA_ITEM_CAPACITY, 0);
            }
        } else {
            setValue(DATA_ITEM_STORED, 0);
            setValue(DATA_ITEM_CAPACITY, 0);
        }
        super.broadcastChanges();
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        Slot slot = this.slots.get(index);
        if (!slot.hasItem()) {
            return ItemStack.EMPTY;
        }
        ItemStack stack = slot.getItem();
        ItemStack copy = stack.copy();
        int chargerSlot = 1;
        int totalSlots = this.slots.size();
        // Shift-clicking the charger slot moves its item into the player slots, filling from the
        // end (the hotbar) first; a player slot tries only slot 0, where mayPlace and the one-item
        // limit still apply.
        if (index < chargerSlot) {
            if (!this.moveItemStackTo(stack, chargerSlot, totalSlots, true)) {
                return ItemStack.EMPTY;
            }
        } else if (!this.moveItemStackTo(stack, 0, chargerSlot, false)) {
            return ItemStack.EMPTY;
        }

        // moveItemStackTo shrinks stack in place, so a slot that was emptied is cleared and one
        // that was only partly moved is marked changed.
        if (stack.isEmpty()) {
            slot.setByPlayer(ItemStack.EMPTY);
        } else {
            slot.setChanged();
        }
        // The copy from before the move reports that something moved, while the EMPTY returns
        // above report that nothing did.
        return copy;
    }

    @Override
    public boolean stillValid(Player player) {
        // Closes the menu once the charger block is gone from its position or the player is out of
        // reach.
        return stillValid(this.access, player, ModBlocks.FLASHLIGHT_CHARGER.get());
    }
}
