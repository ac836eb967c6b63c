/*
 * Keeps a battery's FE charge as an int data component on the stack and exposes it through the
 * IEnergyStorage interface for transfers, plus static helpers for other item code. Each instance
 * wraps one stack and re-reads the component on every call. All writes go through setStored, which
 * clamps to the configured capacity and removes the component at zero.
 */
package com.quabero.flashlight.item;

import com.quabero.flashlight.config.FlashlightConfig;
import com.quabero.flashlight.registry.ModDataComponents;

import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.energy.IEnergyStorage;

/**
 * {@link IEnergyStorage} view onto a single FE cell stored in the {@link ModDataComponents#STORED_ENERGY} component of an {@link ItemStack}.
 *
 * <p>Capacity, receive rate and extract rate are read from config on every call.
 * {@link #drainDirect(ItemStack, int)} skips the {@code maxReceive/maxExtract} gates.
 */
public final class BatteryEnergyStorage implements IEnergyStorage {
    private final ItemStack stack;

    public BatteryEnergyStorage(ItemStack stack) {
        this.stack = stack;
    }

    public static int getStored(ItemStack stack) {
        // Negative component values read as 0. A value above the current capacity is returned
        // unchanged here; only getEnergyStored caps it.
        return Math.max(0, stack.getOrDefault(ModDataComponents.STORED_ENERGY.get(), 0));
    }

    public static int getCapacity() {
        return FlashlightConfig.sget(FlashlightConfig.COMMON.energyCapacity);
    }

    private static int maxEnergyReceive() {
        return FlashlightConfig.sget(FlashlightConfig.COMMON.maxEnergyReceive);
    }

    private static int maxEnergyExtract() {
        return FlashlightConfig.sget(FlashlightConfig.COMMON.maxEnergyExtract);
    }

    public static int drainDirect(ItemStack stack, int amount) {
        if (amount <= 0) return 0;
        int stored = getStored(stack);
        // For example, stored 50 and amount 80 drains 50 and leaves the component removed.
        int drained = Math.min(stored, amount);
        if (drained <= 0) return 0;
        setStored(stack, stored - drained);
        return drained;
    }

    private static void setStored(ItemStack stack, int value) {
        int clamped = Math.max(0, Math.min(value, getCapacity()));
        // Clearing instead of writing 0 leaves an empty battery with no STORED_ENERGY component,
        // which getStored reads back as 0.
        if (clamped <= 0) {
            stack.remove(ModDataComponents.STORED_ENERGY.get());
        } else {
            stack.set(ModDataComponents.STORED_ENERGY.get(), clamped);
        }
    }

    @Override
    public int receiveEnergy(int maxReceive, boolean simulate) {
        if (!canReceive() || maxReceive <= 0) return 0;
        int capacity = getCapacity();
        int stored = getStored(stack);
        // Takes the smallest of the request, the configured per-call rate and the free room. For
        // example, request 500, rate 200, capacity 1000 and stored 900 gives 100. If stored
        // exceeds capacity, the room is negative and nothing is accepted.
        int accepted = Math.min(Math.min(maxReceive, maxEnergyReceive()), capacity - stored);
        if (accepted <= 0) return 0;
        if (!simulate) setStored(stack, stored + accepted);
        return accepted;
    }

    @Override
    public int extractEnergy(int maxExtract, boolean simulate) {
        if (!canExtract() || maxExtract <= 0) return 0;
        int stored = getStored(stack);
        int extracted = Math.min(Math.min(maxExtract, maxEnergyExtract()), stored);
        if (extracted <= 0) return 0;
        if (!simulate) setStored(stack, stored - extracted);
        return extracted;
    }

    @Override public int getEnergyStored() { return Math.min(getStored(stack), getCapacity()); }
    @Override public int getMaxEnergyStored() { return getCapacity(); }
    @Override public boolean canExtract() { return maxEnergyExtract() > 0; }
    @Override public boolean canReceive() { return maxEnergyReceive() > 0; }
}
