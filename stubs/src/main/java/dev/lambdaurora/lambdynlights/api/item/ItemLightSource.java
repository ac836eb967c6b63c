// Stand-in for LambDynamicLights' ItemLightSource: the light an item gives off while held.
package dev.lambdaurora.lambdynlights.api.item;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public abstract class ItemLightSource {
    private final Item item;
    private final boolean waterSensitive;

    /**
     * The id is dropped, though LambDynamicLights keeps it.
     */
    public ItemLightSource(ResourceLocation id, Item item, boolean waterSensitive) {
        this.item = item;
        this.waterSensitive = waterSensitive;
    }

    public Item item() { return item; }
    public boolean waterSensitive() { return waterSensitive; }

    public abstract int getLuminance(ItemStack stack);
}
