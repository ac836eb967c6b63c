/*
 * Checks the netherite upgrade recipe as the server's recipe manager finds it, and the mod's
 * creative tab. A gold flashlight under a netherite ingot must yield a netherite flashlight that
 * keeps its battery energy, its installed modules and its on state, and leaves nothing in the
 * grid, while five near-miss grids match no recipe. The tab test builds the tab's contents and
 * checks their order, its lit icon and its title.
 */
package com.quabero.flashlight;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.quabero.flashlight.item.FlashlightEnergyStorage;
import com.quabero.flashlight.item.FlashlightItem;
import com.quabero.flashlight.item.FlashlightModule;
import com.quabero.flashlight.item.FlashlightStackStats;
import com.quabero.flashlight.registry.ModItems;

import java.util.Arrays;
import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.CraftingRecipe;

import org.junit.jupiter.api.Test;

/** J13 and J14: the netherite upgrade read from its JSON, and the creative tab. */
class RecipeAndTabTest {
    private static CraftingInput grid(ItemStack... items) {
        // Pads to four slots with nulls and turns each null into an empty stack, filled row by
        // row: grid(null, ingot, null, gold) puts the ingot top right and the gold flashlight
        // below it.
        return CraftingInput.of(2, 2, Arrays.asList(Arrays.copyOf(items, 4)).stream().map(s -> s == null ? ItemStack.EMPTY : s).toList());
    }

    @Test
    void netheriteUpgradeKeepsBatteryModulesAndLitState() {
        TestGame game = TestGame.start();
        ItemStack gold = TestGame.flashlight(ModItems.FLASHLIGHT_GOLD.get(), 777, true);
        FlashlightStackStats.installModule(gold, new ItemStack(ModItems.WIDE_LENS.get()));
        ItemStack ingot = new ItemStack(Items.NETHERITE_INGOT);
        CraftingInput input = grid(null, ingot, null, gold);
        CraftingRecipe recipe = game.server.getRecipeManager().getRecipeFor(input, game.level).orElseThrow();

        ItemStack result = recipe.assemble(input, game.level.registryAccess());
        assertTrue(result.is(ModItems.FLASHLIGHT_NETHERITE.get()));
        assertEquals(777, FlashlightEnergyStorage.getStored(result));
        assertEquals(List.of(FlashlightModule.WIDE_LENS), FlashlightStackStats.modulesFor(result));
        assertTrue(FlashlightItem.isOn(result));
        assertTrue(recipe.getRemainingItems(input).stream().allMatch(ItemStack::isEmpty));

        ItemStack iron = new ItemStack(ModItems.FLASHLIGHT.get());
        for (CraftingInput refused : List.of(grid(new ItemStack(ModItems.FLASHLIGHT_NETHERITE.get()), ingot), grid(gold, iron, ingot),
                grid(gold, ingot, ingot.copy()), grid(gold, ingot, TestGame.battery(0)), grid(gold))) {
            assertFalse(game.server.getRecipeManager().getRecipeFor(refused, game.level).isPresent());
        }
        assertFalse(recipe.canCraftInDimensions(1, 1));
        // Two ingredients need two slots, so a 1x1 grid is too small and 2x1 is enough.
        assertTrue(recipe.canCraftInDimensions(2, 1));
    }

    @Test
    void creativeTabListsTheTenItemsUnderALitIronFlashlight() {
        TestGame.start();
        CreativeModeTab tab = BuiltInRegistries.CREATIVE_MODE_TAB.get(ResourceLocation.fromNamespaceAndPath("flashlight", "flashlight"));
        tab.buildContents(new CreativeModeTab.ItemDisplayParameters(false));
        // Display order goes by tier (copper, iron, gold, netherite), then the battery, the
        // charger, and the lenses and gels, unlike the sorted ids in LoadTest.
        assertEquals(List.of("flashlight_copper", "flashlight", "flashlight_gold", "flashlight_netherite", "battery", "flashlight_charger",
                        "focus_lens", "wide_lens", "uv_gel", "red_gel"),
                tab.getDisplayItems().stream().map(s -> BuiltInRegistries.ITEM.getKey(s.getItem()).getPath()).toList());
        assertTrue(tab.getIconItem().is(ModItems.FLASHLIGHT.get()));
        assertTrue(FlashlightItem.isOn(tab.getIconItem()));
        assertEquals("Flashlight", tab.getDisplayName().getString());
    }
}
