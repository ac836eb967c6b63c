/*
 * Defines a crafting recipe checked by code rather than a pattern. matches accepts a grid holding
 * exactly one non-netherite flashlight, exactly one netherite ingot and nothing else. assemble
 * then builds a fresh netherite flashlight and copies the battery, the modules and the on state
 * from the source stack. The nested Serializer carries no data, so a recipe file only has to name
 * the serializer registered in ModRecipes.
 */
package com.quabero.flashlight.recipe;

import com.quabero.flashlight.item.BatterySlot;
import com.quabero.flashlight.item.FlashlightItem;
import com.quabero.flashlight.item.FlashlightTier;
import com.quabero.flashlight.registry.ModDataComponents;
import com.quabero.flashlight.registry.ModItems;
import com.mojang.serialization.MapCodec;

import java.util.List;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.CraftingBookCategory;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.CustomRecipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.level.Level;

/**
 * Custom shapeless recipe: any flashlight (non-netherite) + a netherite ingot
 * upgrades the flashlight to {@link FlashlightTier#NETHERITE}. Installed
 * battery, modules and on/off state are preserved from the source flashlight.
 */
public class FlashlightUpgradeRecipe extends CustomRecipe {

    /**
     * CustomRecipe keeps the category, and the serializer always passes MISC.
     */
    public FlashlightUpgradeRecipe(CraftingBookCategory category) {
        super(category);
    }

    @Override
    public boolean matches(CraftingInput input, Level level) {
        ItemStack flashlight = ItemStack.EMPTY;
        boolean hasIngot = false;

        // Scans every slot, so where the items sit does not matter, and it returns false at once
        // on a second flashlight, a second ingot or any other item. Example: an iron flashlight
        // plus an ingot returns true. A netherite flashlight plus an ingot reaches the else branch
        // as a stray item and returns false.
        for (int i = 0; i < input.size(); i++) {
            ItemStack s = input.getItem(i);
            if (s.isEmpty()) continue;
            if (s.getItem() instanceof FlashlightItem fi && fi.tier() != FlashlightTier.NETHERITE) {
                if (!flashlight.isEmpty()) return false; // only one source flashlight
                flashlight = s;
            } else if (s.getItem() == Items.NETHERITE_INGOT) {
                if (hasIngot) return false;
                hasIngot = true;
            } else {
                return false; // stray item
            }
        }
        // Both parts must be present, so an empty grid or a lone ingot returns false.
        return !flashlight.isEmpty() && hasIngot;
    }

    @Override
    public ItemStack assemble(CraftingInput input, HolderLookup.Provider registries) {
        ItemStack source = ItemStack.EMPTY;
        // matches allows exactly one flashlight, so the first one found is the source.
        for (int i = 0; i < input.size(); i++) {
            ItemStack s = input.getItem(i);
            if (s.getItem() instanceof FlashlightItem) {
                source = s;
                break;
            }
        }
        ItemStack result = new ItemStack(ModItems.FLASHLIGHT_NETHERITE.get());
        // Without a source, the result is a bare netherite flashlight with nothing copied onto it.
        if (source.isEmpty()) return result;

        BatterySlot battery = source.get(ModDataComponents.INSTALLED_BATTERY.get());
        if (battery != null && !battery.isEmpty()) {
            // The battery stack is copied so the result does not share an ItemStack with the grid
            // item being consumed.
            result.set(ModDataComponents.INSTALLED_BATTERY.get(),
                    new BatterySlot(battery.stack().copy()));
        }

        List<ResourceLocation> modules = source.get(ModDataComponents.INSTALLED_MODULES.get());
        if (modules != null && !modules.isEmpty()) {
            // List.copyOf gives an immutable list independent of the source's list.
            result.set(ModDataComponents.INSTALLED_MODULES.get(), List.copyOf(modules));
        }

        // Only a true state is written; when the source is off, the result keeps whatever state a
        // new stack has.
        if (FlashlightItem.isOn(source)) {
            FlashlightItem.setOn(result, true);
        }
        return result;
    }

    @Override
    public boolean canCraftInDimensions(int w, int h) {
        // Two ingredients need at least two slots, so 1x2, 2x2 and 3x3 grids pass and a 1x1 grid
        // does not.
        return w * h >= 2;
    }

    @Override
    public NonNullList<ItemStack> getRemainingItems(CraftingInput input) {
        // Clear the source flashlight from the grid; the assembled netherite
        // flashlight is delivered to the player as the result.
        NonNullList<ItemStack> remaining = NonNullList.withSize(input.size(), ItemStack.EMPTY);
        // The list starts with EMPTY in every slot, so nothing, including the ingot, is handed
        // back to the grid.
        for (int i = 0; i < input.size(); i++) {
            ItemStack s = input.getItem(i);
            if (s.getItem() instanceof FlashlightItem) {
                remaining.set(i, ItemStack.EMPTY);
            }
        }
        return remaining;
    }

    @Override
    public RecipeSerializer<?> getSerializer() {
        return ModRecipes.FLASHLIGHT_UPGRADE.get();
    }

    public static class Serializer implements RecipeSerializer<FlashlightUpgradeRecipe> {
        /**
         * Decodes to a new MISC recipe whatever the file contains, so a recipe file needs no
         * fields beyond its type.
         */
        private static final MapCodec<FlashlightUpgradeRecipe> CODEC =
                MapCodec.unit(() -> new FlashlightUpgradeRecipe(CraftingBookCategory.MISC));
        /**
         * Writes nothing to the network, and the receiving side rebuilds an identical MISC recipe.
         */
        private static final StreamCodec<RegistryFriendlyByteBuf, FlashlightUpgradeRecipe> STREAM_CODEC =
                StreamCodec.of(
                        (buf, recipe) -> {},
                        buf -> new FlashlightUpgradeRecipe(CraftingBookCategory.MISC));

        @Override
        public MapCodec<FlashlightUpgradeRecipe> codec() {
            return CODEC;
        }

        @Override
        public StreamCodec<RegistryFriendlyByteBuf, FlashlightUpgradeRecipe> streamCodec() {
            return STREAM_CODEC;
        }
    }
}
