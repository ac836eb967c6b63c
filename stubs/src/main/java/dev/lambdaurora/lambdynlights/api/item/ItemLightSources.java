// Stand-in for LambDynamicLights' ItemLightSources: the registered item light sources by item, and the luminance of a held stack.
package dev.lambdaurora.lambdynlights.api.item;

import java.util.IdentityHashMap;
import java.util.Map;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public final class ItemLightSources {
    private static final Map<Item, ItemLightSource> SOURCES = new IdentityHashMap<>();

    private ItemLightSources() {}

    public static void registerItemLightSource(ItemLightSource source) {
        SOURCES.put(source.item(), source);
    }

    /** 0 for items without a source, and for water-sensitive sources under water. */
    public static int getLuminance(ItemStack stack, boolean submergedInWater) {
        ItemLightSource source = SOURCES.get(stack.getItem());
        if (source == null || source.waterSensitive() && submergedInWater) return 0;
        return source.getLuminance(stack);
    }

    public static int getRegisteredCount() { return SOURCES.size(); }
}
