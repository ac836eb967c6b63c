/*
 * Gives the charger block its stored item and its FE buffer, and moves charge from the buffer into
 * that item on each server tick. Neighbours fill the buffer through the storage that getEnergy
 * returns, and the item handler from getItems only accepts energy items, one at a time. Every
 * change to the slot or the buffer goes through markUpdated, so the block is saved and clients
 * receive the full save data as the update tag. The slot and the buffer are saved together and
 * loaded back together.
 */
package com.quabero.flashlight.block.entity;

import com.quabero.flashlight.config.FlashlightConfig;
import com.quabero.flashlight.menu.FlashlightChargerMenu;
import com.quabero.flashlight.registry.ModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.energy.EnergyStorage;
import net.neoforged.neoforge.energy.IEnergyStorage;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.items.ItemStackHandler;

/**
 * One slot for an energy item and an FE buffer. Neighbours push FE into the buffer; each server
 * tick moves up to chargerTransferRate of it into the held item.
 */
public class FlashlightChargerBlockEntity extends BlockEntity implements MenuProvider {
    /**
     * The slot holds at most one item, and the handler's insert refuses any stack that has no item
     * energy capability; ChargerTest gets a netherite ingot back unchanged.
     */
    private final ItemStackHandler items = new ItemStackHandler(1) {
        @Override
        public int getSlotLimit(int slot) {
            return 1;
        }

        @Override
        public boolean isItemValid(int slot, ItemStack stack) {
            return stack.getCapability(Capabilities.EnergyStorage.ITEM) != null;
        }

        @Override
        protected void onContentsChanged(int slot) {
            // Any slot change, whether from the menu, from automation or from loading, marks the
            // entity dirty and pushes the new contents out.
            markUpdated();
        }
    };
    private final Buffer buffer = new Buffer();

    public FlashlightChargerBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.FLASHLIGHT_CHARGER.get(), pos, state);
    }

    public IEnergyStorage getEnergy() {
        return buffer;
    }

    public IItemHandler getItems() {
        return items;
    }

    public int getStoredEnergy() {
        return buffer.getEnergyStored();
    }

    public int getEnergyCapacity() {
        return buffer.getMaxEnergyStored();
    }

    public ItemStack getStoredStack() {
        return items.getStackInSlot(0);
    }

    public void serverTick() {
        ItemStack stack = getStoredStack();
        // The offer is the smaller of the buffered FE and the configured rate. With 200,000
        // buffered and the 500 per tick that ChargerTest observes, 500 is offered; with only 300
        // buffered, 300 would be offered.
        int offer = Math.min(buffer.getEnergyStored(), FlashlightConfig.sget(FlashlightConfig.COMMON.chargerTransferRate));
        // An empty slot or an empty buffer ends the tick before the item's capability is looked
        // up.
        if (stack.isEmpty() || offer <= 0) return;
        IEnergyStorage target = stack.getCapability(Capabilities.EnergyStorage.ITEM);
        // Only what the item accepted leaves the buffer.
        int accepted = target.receiveEnergy(offer, false);
        // For example, a cell at 99,800 of 100,000 accepts only 200 of a 500 offer, so the buffer
        // drops from 199,500 to 199,300 and not by the full offer.
        if (accepted > 0) buffer.consume(accepted);
    }

    /** Saves, and sends the new contents to clients so HUD overlays read current values. */
    private void markUpdated() {
        setChanged();
        // No level is set while the entity is being built or loaded, and clients must not
        // broadcast, so in both cases only setChanged runs.
        if (level != null && !level.isClientSide()) {
            level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), Block.UPDATE_CLIENTS);
        }
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        // These two keys must match the ones that loadAdditional reads, or a reload leaves the
        // slot or the buffer empty.
        tag.put("Inventory", items.serializeNBT(registries));
        tag.put("Energy", buffer.serializeNBT(registries));
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        items.deserializeNBT(registries, tag.getCompound("Inventory"));
        buffer.deserializeNBT(registries, tag.get("Energy"));
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        // The update tag is the full save data, so a client copy has the same item and buffer
        // values that the HUD overlays and the menu read.
        return saveWithoutMetadata(registries);
    }

    @Override
    public Packet<ClientGamePacketListener> getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.create(this);
    }

    @Override
    public Component getDisplayName() {
        return Component.translatable("container.flashlight.flashlight_charger");
    }

    @Override
    public AbstractContainerMenu createMenu(int containerId, Inventory playerInventory, Player player) {
        return new FlashlightChargerMenu(containerId, playerInventory, this);
    }

    /** Neighbours may push FE in but never pull it out; only the charging tick takes from it. */
    private final class Buffer extends EnergyStorage {
        /**
         * Capacity and maximum receive are read from the config when each entity is created.
         * Maximum extract is 0, so extractEnergy from any neighbour returns 0.
         */
        private Buffer() {
            super(FlashlightConfig.sget(FlashlightConfig.COMMON.chargerCapacity),
                    FlashlightConfig.sget(FlashlightConfig.COMMON.chargerMaxReceive), 0);
        }

        @Override
        public int receiveEnergy(int toReceive, boolean simulate) {
            int received = super.receiveEnergy(toReceive, simulate);
            // Only a real transfer of more than zero FE triggers an update; simulated offers and
            // refused ones do not.
            if (received > 0 && !simulate) markUpdated();
            return received;
        }

        /**
         * This subtracts from the stored energy directly, because the extract limit of 0 would
         * block extractEnergy. Callers pass what the item accepted, which is at most the offer and
         * so at most what is stored, which keeps energy from going below 0.
         */
        private void consume(int amount) {
            energy -= amount;
            markUpdated();
        }
    }
}
