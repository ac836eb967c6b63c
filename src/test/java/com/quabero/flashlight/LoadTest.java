package com.quabero.flashlight;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.quabero.flashlight.client.FlashlightKeyMappings;
import com.quabero.flashlight.item.BatteryEnergyStorage;
import com.quabero.flashlight.item.FlashlightEnergyStorage;
import com.quabero.flashlight.network.ToggleCuriosFlashlightPayload;
import com.quabero.flashlight.registry.ModBlocks;
import com.quabero.flashlight.registry.ModItems;
import com.quabero.flashlight.registry.ModMenus;

import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.mojang.blaze3d.platform.InputConstants;

import dev.lambdaurora.lambdynlights.api.item.ItemLightSources;

import foundry.veil.api.client.render.VeilRenderSystem;

import java.util.List;

import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import snownee.jade.impl.WailaClientRegistration;

/** The mod as the loader joins it: registries, capabilities, payload, key and screen; the optional links idle without their mods. */
class LoadTest {
    @BeforeAll
    static void load() {
        ModLoader.load(FlashlightMod.class);
    }

    private static List<String> ids(Registry<?> registry) {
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
    void itemsAndAPlacedChargerAnswerTheirCapabilities() {
        for (var flashlight : ModItems.allFlashlights()) {
            assertInstanceOf(FlashlightEnergyStorage.class, new ItemStack(flashlight.get()).getCapability(Capabilities.EnergyStorage.ITEM));
        }
        assertInstanceOf(BatteryEnergyStorage.class, new ItemStack(ModItems.BATTERY.get()).getCapability(Capabilities.EnergyStorage.ITEM));

        ServerLevel level = new MinecraftServer().overworld();
        BlockPos pos = new BlockPos(0, 64, 0);
        level.setBlock(pos, ModBlocks.FLASHLIGHT_CHARGER.get().defaultBlockState(), Block.UPDATE_ALL);
        for (Direction side : new Direction[]{null, Direction.UP, Direction.NORTH}) {
            assertNotNull(level.getCapability(Capabilities.EnergyStorage.BLOCK, pos, side));
            assertNotNull(level.getCapability(Capabilities.ItemHandler.BLOCK, pos, side));
        }
        assertSame(level.getCapability(Capabilities.EnergyStorage.BLOCK, pos, Direction.UP),
                level.getCapability(Capabilities.EnergyStorage.BLOCK, pos, Direction.DOWN));
    }

    @Test
    void clientPartsAreRegistered() {
        assertNotNull(PayloadRegistrar.serverbound(ToggleCuriosFlashlightPayload.TYPE.id()));
        // These two come from the ModBus subscriber, which must sit on the mod bus.
        assertTrue(RegisterKeyMappingsEvent.mappings().contains(FlashlightKeyMappings.TOGGLE_CURIOS_FLASHLIGHT));
        assertTrue(MenuScreens.has(ModMenus.FLASHLIGHT_CHARGER.get()));
    }

    @Test
    void optionalLinksStayIdleWithoutTheirMods() {
        TestGame game = TestGame.start();
        assertEquals(0, ItemLightSources.getRegisteredCount());
        assertTrue(WailaClientRegistration.INSTANCE.getBlockProviders(ModBlocks.FLASHLIGHT_CHARGER.get()).isEmpty());

        // The toggle payload arrives but is dropped, and a maid is just another entity.
        game.client.pressKey(InputConstants.KEY_V);
        EntityMaid maid = new EntityMaid(game.level);
        maid.moveTo(0.5, 64, 0.5, -90.0F, 0.0F);
        game.level.addFreshEntity(maid);
        ItemStack flashlight = TestGame.flashlight(ModItems.FLASHLIGHT.get(), 1000, true);
        maid.setItemInHand(InteractionHand.MAIN_HAND, flashlight);
        game.tick(20);
        assertEquals(1000, FlashlightEnergyStorage.getStored(flashlight));
        assertFalse(game.level.getBlockState(new BlockPos(5, 65, 0)).is(ModBlocks.FLASHLIGHT_BEAM.get()));

        game.player.setItemInHand(InteractionHand.MAIN_HAND, flashlight);
        game.client.frame(0.0F);
        assertTrue(VeilRenderSystem.renderer().getLightRenderer().getLights().isEmpty());
    }
}
