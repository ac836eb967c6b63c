// Stand-in for Minecraft's Container: numbered item slots.
package net.minecraft.world;

import net.minecraft.world.item.ItemStack;

public interface Container {
    ItemStack getItem(int slot);

    void setItem(int slot, ItemStack stack);

    /**
     * This is a default here, unlike the game's Container, where removeItem is abstract; this one
     * splits the stored stack in place.
     */
    default ItemStack removeItem(int slot, int amount) {
        return getItem(slot).split(amount);
    }

    default void setChanged() {
    }
}
