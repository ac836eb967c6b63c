/*
 * Immutable holder for the single battery stack kept inside a flashlight's data component, with
 * codecs that accept an empty stack.
 */
package com.quabero.flashlight.item;

import com.mojang.serialization.Codec;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.ItemStack;

public record BatterySlot(ItemStack stack) {
    public static final BatterySlot EMPTY = new BatterySlot(ItemStack.EMPTY);
    public static final Codec<BatterySlot> CODEC = ItemStack.OPTIONAL_CODEC.xmap(BatterySlot::new, BatterySlot::stack);
    public static final StreamCodec<RegistryFriendlyByteBuf, BatterySlot> STREAM_CODEC = ItemStack.OPTIONAL_STREAM_CODEC.map(BatterySlot::new, BatterySlot::stack);

    public boolean isEmpty() { return stack.isEmpty(); }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof BatterySlot other)) return false;
        // Equality and hash compare item and components rather than object identity, so two slots
        // holding matching stacks count as equal.
        return ItemStack.matches(stack, other.stack);
    }

    @Override
    public int hashCode() {
        return ItemStack.hashItemAndComponents(stack);
    }
}
