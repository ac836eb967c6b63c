/*
 * Battery item whose tooltip and durability bar show the charge held by BatteryEnergyStorage, with
 * capacity read from config each time.
 */
package com.quabero.flashlight.item;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

/**
 * Rechargeable cell. Stores FE on the
 * {@link com.quabero.flashlight.registry.ModDataComponents#STORED_ENERGY} {@code int} component,
 * read through {@link BatteryEnergyStorage}.
 */
public class BatteryItem extends Item {
    public BatteryItem(Item.Properties properties) {
        // Forces a stack size of one, so every battery stack carries exactly one charge value.
        super(properties.stacksTo(1));
    }

    @Override
    public void appendHoverText(ItemStack stack, Item.TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        super.appendHoverText(stack, context, tooltip, flag);
        int stored = BatteryEnergyStorage.getStored(stack);
        int capacity = BatteryEnergyStorage.getCapacity();
        tooltip.add(Component.translatable("tooltip.flashlight.energy", stored, capacity).withStyle(ChatFormatting.GRAY));
        if (stored <= 0) {
            tooltip.add(Component.translatable("tooltip.flashlight.battery_empty").withStyle(ChatFormatting.RED));
        }
    }

    @Override
    public boolean isBarVisible(ItemStack stack) {
        // The bar is hidden only when the battery is full or above capacity.
        return BatteryEnergyStorage.getStored(stack) < BatteryEnergyStorage.getCapacity();
    }

    @Override
    public int getBarWidth(ItemStack stack) {
        int capacity = BatteryEnergyStorage.getCapacity();
        // A non-positive configured capacity yields an empty bar instead of dividing by zero.
        if (capacity <= 0) return 0;
        // Scales to the 13-pixel item bar; for example, 250 of 1000 gives round(3.25) = 3.
        return Math.round(13.0F * BatteryEnergyStorage.getStored(stack) / capacity);
    }

    @Override
    public int getBarColor(ItemStack stack) {
        int capacity = BatteryEnergyStorage.getCapacity();
        float ratio = capacity <= 0 ? 0.0F : (float) BatteryEnergyStorage.getStored(stack) / capacity;
        // Hue runs from 0 (red) when empty to 1/3 (green) when full.
        return Mth.hsvToRgb(ratio / 3.0F, 1.0F, 1.0F);
    }
}
