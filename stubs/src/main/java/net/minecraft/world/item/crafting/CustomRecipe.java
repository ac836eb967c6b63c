// Stand-in for Minecraft's CustomRecipe: a crafting recipe whose rules are code, not JSON.
package net.minecraft.world.item.crafting;

public abstract class CustomRecipe implements CraftingRecipe {
    public CustomRecipe(CraftingBookCategory category) {
    }
}
