/*
 * Loads the mod through the loader once with no other mods present, then checks two things. The
 * registry test lists every id in the flashlight namespace, per registry and in sorted order, and
 * compares each list with a fixed one, so an added, renamed or dropped entry fails it. The second
 * test starts a game and shows each optional integration staying inert: no item light sources, no
 * Jade providers for the charger, no energy drain or beam blocks from a lit flashlight held by a
 * maid, and no Veil lights after a client frame.
 */
package com.quabero.flashlight;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.quabero.flashlight.item.FlashlightEnergyStorage;
import com.quabero.flashlight.registry.ModBlocks;
import com.quabero.flashlight.registry.ModItems;

import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.mojang.blaze3d.platform.InputConstants;

import dev.lambdaurora.lambdynlights.api.item.ItemLightSources;

import foundry.veil.api.client.render.VeilRenderSystem;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.neoforged.fml.ModLoader;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import snownee.jade.impl.WailaClientRegistration;

/** The mod as the loader joins it: its registries; the optional links idle without their mods. */
class LoadTest {
    @BeforeAll
    static void load() {
        // No present mods are named here, and TestGame.start loads only while ModList.get() is
        // null, so a later start in this JVM keeps this load.
        ModLoader.load(FlashlightMod.class);
    }

    private static List<String> ids(Registry<?> registry) {
        // Sorting makes the comparison ignore registration order, and toString gives the full id,
        // as in flashlight:battery.
        return registry.keySet().stream().filter(id -> id.getNamespace().equals("flashlight")).map(Object::toString).sorted().toList();
    }

    @Test
    void everyRegistryHoldsTheModsEntries() {
        assertEquals(List.of("flashlight:battery", "flashlight:flashlight", "flashlight:flashlight_charger", "flashlight:flashlight_copper",
                "flashlight:flashlight_gold", "flashlight:flashlight_netherite", "flashlight:focus_lens", "flashlight:red_gel",
                "flashlight:uv_gel", "flashlight:wide_lens"), ids(BuiltInRegistries.ITEM));
        assertEquals(List.of("flashlight:flashlight_beam", "flashlight:flashlight_charger"), ids(BuiltInRegistries.BLOCK));
        assertEquals(List.of("flashlight:flashlight_charger"), ids(BuiltInRegistries.BLOCK_ENTITY_TYPE));
        assertEquals(List.of("flashlight:flashlight_charger"), ids(BuiltInRegistries.MENU));
        assertEquals(List.of("flashlight:flashlight_upgrade"), ids(BuiltInRegistries.RECIPE_SERIALIZER));
        assertEquals(List.of("flashlight:installed_battery", "flashlight:installed_modules", "flashlight:stored_energy"),
                ids(BuiltInRegistries.DATA_COMPONENT_TYPE));
        assertEquals(List.of("flashlight:flashlight"), ids(BuiltInRegistries.CREATIVE_MODE_TAB));
    }

    @Test
    void optionalLinksStayIdleWithoutTheirMods() {
        TestGame game = TestGame.start();
        assertEquals(0, ItemLightSources.getRegisteredCount());
        assertTrue(WailaClientRegistration.INSTANCE.getBlockProviders(ModBlocks.FLASHLIGHT_CHARGER.get()).isEmpty());

        // The toggle payload arrives but is dropped, and a maid is just another entity.
        game.client.pressKey(InputConstants.KEY_V);
        EntityMaid maid = new EntityMaid(game.level);
        // Yaw -90 faces the positive X axis, so a beam from this spot would reach blocks such as
        // (5, 65, 0), which is checked below.
        maid.moveTo(0.5, 64, 0.5, -90.0F, 0.0F);
        game.level.addFreshEntity(maid);
        ItemStack flashlight = TestGame.flashlight(ModItems.FLASHLIGHT.get(), 1000, true);
        maid.setItemInHand(InteractionHand.MAIN_HAND, flashlight);
        game.tick(20);
        // Still 1000 after 20 ticks: holding it lit in a maid's hand used no energy.
        assertEquals(1000, FlashlightEnergyStorage.getStored(flashlight));
        assertFalse(game.level.getBlockState(new BlockPos(5, 65, 0)).is(ModBlocks.FLASHLIGHT_BEAM.get()));

        game.player.setItemInHand(InteractionHand.MAIN_HAND, flashlight);
        game.client.frame(0.0F);
        assertTrue(VeilRenderSystem.renderer().getLightRenderer().getLights().isEmpty());
    }
}
