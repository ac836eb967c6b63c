/*
 * Exposes a flashlight's energy as whatever its installed battery holds, stored as a BatterySlot
 * component on the flashlight stack. Reads look up the battery stack's own item energy capability.
 * Writes act on a copy of the battery and then set a new BatterySlot on the flashlight, so the
 * component value is replaced rather than changed in place. A missing battery, or a battery
 * without the capability, reads as zero stored, zero capacity and no transfer.
 */
package com.quabero.flashlight.item;

import com.quabero.flashlight.registry.ModDataComponents;

import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.energy.IEnergyStorage;

/**
 * {@link IEnergyStorage} view onto an {@link ItemStack}'s {@link ModDataComponents#INSTALLED_BATTERY}
 * component: delegates every FE operation to the installed battery stack's own
 * {@link Capabilities.EnergyStorage#ITEM} capability, writing a modified copy back to the component.
 */
public final class FlashlightEnergyStorage implements IEnergyStorage {
    private final ItemStack flashlight;

    public FlashlightEnergyStorage(ItemStack flashlight) {
        this.flashlight = flashlight;
    }

    public static ItemStack getInstalledBattery(ItemStack flashlight) {
        return flashlight.getOrDefault(ModDataComponents.INSTALLED_BATTERY.get(), BatterySlot.EMPTY).stack();
    }

    public static boolean hasBattery(ItemStack flashlight) {
        return !getInstalledBattery(flashlight).isEmpty();
    }

    public static void setInstalledBattery(ItemStack flashlight, ItemStack battery) {
        if (battery.isEmpty()) {
            flashlight.remove(ModDataComponents.INSTALLED_BATTERY.get());
        } else {
            // Only one battery is stored, so a larger offered stack is reduced to a single-item
            // copy.
            flashlight.set(ModDataComponents.INSTALLED_BATTERY.get(), new BatterySlot(battery.copyWithCount(1)));
        }
    }

    public static int getStored(ItemStack flashlight) {
        ItemStack battery = getInstalledBattery(flashlight);
        if (battery.isEmpty()) return 0;
        IEnergyStorage cap = battery.getCapability(Capabilities.EnergyStorage.ITEM);
        return cap == null ? 0 : cap.getEnergyStored();
    }

    public static int getCapacity(ItemStack flashlight) {
        ItemStack battery = getInstalledBattery(flashlight);
        if (battery.isEmpty()) return 0;
        IEnergyStorage cap = battery.getCapability(Capabilities.EnergyStorage.ITEM);
        return cap == null ? 0 : cap.getMaxEnergyStored();
    }

    public static int drain(ItemStack flashlight, int amount) {
        ItemStack battery = getInstalledBattery(flashlight);
        if (battery.isEmpty() || amount <= 0) return 0;
        // Drains a copy through BatteryEnergyStorage.drainDirect, which bypasses the configured
        // extract rate and works on the STORED_ENERGY component rather than the capability. The
        // copy is written back only when something was drained.
        ItemStack working = battery.copy();
        int drained = BatteryEnergyStorage.drainDirect(working, amount);
        if (drained > 0) {
            flashlight.set(ModDataComponents.INSTALLED_BATTERY.get(), new BatterySlot(working));
        }
        return drained;
    }

    @Override
    public int receiveEnergy(int maxReceive, boolean simulate) {
        ItemStack battery = getInstalledBattery(flashlight);
        if (battery.isEmpty()) return 0;
        // A simulated call runs on the installed stack itself because nothing is written. A real
        // call works on a copy, so the stack inside the current component is not touched before
        // the new BatterySlot is set.
        ItemStack working = simulate ? battery : battery.copy();
        IEnergyStorage cap = working.getCapability(Capabilities.EnergyStorage.ITEM);
        if (cap == null) return 0;
        int accepted = cap.receiveEnergy(maxReceive, simulate);
        if (!simulate && accepted > 0) {
            flashlight.set(ModDataComponents.INSTALLED_BATTERY.get(), new BatterySlot(working));
        }
        return accepted;
    }

    @Override
    public int extractEnergy(int maxExtract, boolean simulate) {
        ItemStack battery = getInstalledBattery(flashlight);
        if (battery.isEmpty()) return 0;
        // Same pattern as receiveEnergy: the copy is stored back only when energy actually left
        // it.
        ItemStack working = simulate ? battery : battery.copy();
        IEnergyStorage cap = working.getCapability(Capabilities.EnergyStorage.ITEM);
        if (cap == null) return 0;
        int extracted = cap.extractEnergy(maxExtract, simulate);
        if (!simulate && extracted > 0) {
            flashlight.set(ModDataComponents.INSTALLED_BATTERY.get(), new BatterySlot(working));
        }
        return extracted;
    }

    /**
     * Both delegate to the static helpers, so they look up the installed battery again on every
     * call.
     */
    @Override public int getEnergyStored() { return getStored(flashlight); }
    @Override public int getMaxEnergyStored() { return getCapacity(flashlight); }

    @Override
    public boolean canExtract() {
        ItemStack battery = getInstalledBattery(flashlight);
        if (battery.isEmpty()) return false;
        IEnergyStorage cap = battery.getCapability(Capabilities.EnergyStorage.ITEM);
        // Reports false when no battery is installed, so a flashlight without one appears unable
        // to give energy.
        return cap != null && cap.canExtract();
    }

    @Override
    public boolean canReceive() {
        ItemStack battery = getInstalledBattery(flashlight);
        if (battery.isEmpty()) return false;
        IEnergyStorage cap = battery.getCapability(Capabilities.EnergyStorage.ITEM);
        return cap != null && cap.canReceive();
    }
}
