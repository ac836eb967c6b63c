/*
 * Exercises the charger with Jade loaded, going through the same paths a player or automation
 * would use. The block is placed from its item onto stone, FE is pushed in and items are inserted
 * through the block capabilities, and the tick transfer and a save and load round trip are
 * checked. Drops are checked by hand and by pickaxe. The menu is checked on both sides, with
 * shift-click routing, gauge values synced to the client, the rendered screen with its tooltips,
 * Jade lines, distance validity and closing once the block is gone.
 */
package com.quabero.flashlight;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.quabero.flashlight.block.entity.FlashlightChargerBlockEntity;
import com.quabero.flashlight.client.gui.FlashlightChargerScreen;
import com.quabero.flashlight.item.BatteryEnergyStorage;
import com.quabero.flashlight.menu.FlashlightChargerMenu;
import com.quabero.flashlight.registry.ModBlockEntities;
import com.quabero.flashlight.registry.ModBlocks;
import com.quabero.flashlight.registry.ModItems;

import java.util.List;
import java.util.stream.StreamSupport;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.energy.IEnergyStorage;
import net.neoforged.neoforge.items.IItemHandler;

import org.junit.jupiter.api.Test;

import snownee.jade.impl.WailaClientRegistration;

/** J10-J12 and J17: the charger block, its menu, its screen and its Jade lines. */
class ChargerTest {
    /**
     * The charger stands on a stone floor block, at (2, 64, 0).
     */
    private static final BlockPos FLOOR = new BlockPos(2, 63, 0);
    private static final BlockPos CHARGER = FLOOR.above();

    private static TestGame placeCharger() {
        // Jade has to be loaded so that its tooltip registration exists for the jade helper.
        TestGame game = TestGame.start("jade");
        game.level.setBlock(FLOOR, Blocks.STONE.defaultBlockState(), Block.UPDATE_ALL);
        game.player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.FLASHLIGHT_CHARGER.get()));
        // Using the charger item on the top face of the floor places it above and uses up the held
        // item.
        game.useOn(FLOOR);
        return game;
    }

    private static FlashlightChargerBlockEntity charger(TestGame game) {
        return (FlashlightChargerBlockEntity) game.level.getBlockEntity(CHARGER);
    }

    /**
     * The lines come from the client level, so they only change once a block update has reached
     * the client.
     */
    private static List<String> jade(TestGame game) {
        return WailaClientRegistration.INSTANCE.tooltipFor(game.client.level, CHARGER).stream().map(Component::getString).toList();
    }

    @Test
    void chargerTakesFeFromNeighboursChargesItsItemAndDropsIt() {
        TestGame game = placeCharger();
        assertTrue(game.level.getBlockState(CHARGER).is(ModBlocks.FLASHLIGHT_CHARGER.get()));
        assertTrue(game.player.getMainHandItem().isEmpty());

        IEnergyStorage input = game.level.getCapability(Capabilities.EnergyStorage.BLOCK, CHARGER, Direction.WEST);
        // Maximum receive is 5000 per call, so 5000 of the 8000 offered is accepted.
        assertEquals(5000, input.receiveEnergy(8000, false));
        // The 46 calls offer 230,000 in total, but the buffer stops at its 200,000 capacity.
        for (int i = 0; i < 45; i++) input.receiveEnergy(5000, false);
        assertEquals(200_000, input.getEnergyStored());
        assertEquals(0, input.receiveEnergy(5000, false));
        // Neighbours cannot extract anything.
        assertEquals(0, input.extractEnergy(5000, false));

        IItemHandler slot = game.level.getCapability(Capabilities.ItemHandler.BLOCK, CHARGER, Direction.UP);
        ItemStack ingot = new ItemStack(Items.NETHERITE_INGOT);
        // A stack that is not an energy item comes back as the same instance, unchanged.
        assertSame(ingot, slot.insertItem(0, ingot, false));
        assertTrue(slot.insertItem(0, TestGame.battery(99_300), false).isEmpty());
        // The slot limit of 1 refuses a second battery while one is held.
        assertFalse(slot.insertItem(0, TestGame.battery(0), false).isEmpty());

        // 500 a tick, then only what the cell still takes leaves the buffer.
        game.tick(1);
        // 99,300 + 500 = 99,800 in the cell; 200,000 - 500 = 199,500 left in the buffer.
        assertEquals(99_800, BatteryEnergyStorage.getStored(charger(game).getStoredStack()));
        assertEquals(199_500, charger(game).getStoredEnergy());
        game.tick(1);
        // The full cell takes only 200, so the buffer ends at 199,300.
        assertEquals(100_000, BatteryEnergyStorage.getStored(charger(game).getStoredStack()));
        assertEquals(199_300, charger(game).getStoredEnergy());

        // A new entity loaded from the saved tag must hold the same stack and the same buffer.
        CompoundTag saved = charger(game).saveWithoutMetadata(game.level.registryAccess());
        FlashlightChargerBlockEntity loaded = ModBlockEntities.FLASHLIGHT_CHARGER.get().create(CHARGER, game.level.getBlockState(CHARGER));
        loaded.loadWithComponents(saved, game.level.registryAccess());
        assertTrue(ItemStack.matches(charger(game).getStoredStack(), loaded.getStoredStack()));
        assertEquals(199_300, loaded.getStoredEnergy());

        // Mined by hand it drops only what it held; with a pickaxe it drops itself as well.
        game.client.gameMode.destroyBlock(game.player, CHARGER);
        // The hand-mined charger drops only the battery that onRemove throws out.
        assertEquals(List.of("battery"), drops(game));
        game = placeCharger();
        game.player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.IRON_PICKAXE));
        game.client.gameMode.destroyBlock(game.player, CHARGER);
        // The second charger held nothing, so only the charger itself drops.
        assertEquals(List.of("flashlight_charger"), drops(game));
    }

    /**
     * Item ids of every item entity in the level, sorted so the comparison does not depend on
     * order.
     */
    private static List<String> drops(TestGame game) {
        return StreamSupport.stream(game.level.getAllEntities().spliterator(), false).filter(e -> e instanceof ItemEntity)
                .map(e -> BuiltInRegistries.ITEM.getKey(((ItemEntity) e).getItem().getItem()).getPath()).sorted().toList();
    }

    @Test
    void menuOpensOnBothSidesMovesEnergyItemsAndSyncsItsGauges() throws Exception {
        TestGame game = placeCharger();
        // The capability is looked up without a side; 5000 FE goes into the buffer.
        game.level.getCapability(Capabilities.EnergyStorage.BLOCK, CHARGER, null).receiveEnergy(5000, false);
        game.player.getInventory().setItem(3, TestGame.battery(100));
        game.player.getInventory().setItem(5, new ItemStack(Items.NETHERITE_INGOT));
        game.useOn(CHARGER);
        FlashlightChargerMenu server = assertInstanceOf(FlashlightChargerMenu.class, game.player.containerMenu);
        FlashlightChargerScreen screen = assertInstanceOf(FlashlightChargerScreen.class, game.client.screen);
        FlashlightChargerMenu client = screen.getMenu();

        // Hotbar slot n is menu slot 28 + n. The ingot stays; the battery goes in.
        server.quickMoveStack(game.player, 28 + 5);
        // The battery slot empties and the ingot stays in slot 5.
        server.quickMoveStack(game.player, 28 + 3);
        assertTrue(charger(game).getStoredStack().is(ModItems.BATTERY.get()));
        assertTrue(game.player.getInventory().getItem(3).isEmpty());
        assertTrue(game.player.getInventory().getItem(5).is(Items.NETHERITE_INGOT));

        // One tick moves 500: the buffer goes from 5000 to 4500 and the battery from 100 to 600.
        // The client menu already shows these values.
        game.tick(1);
        assertEquals(4500, client.getBufferStored());
        assertEquals(200_000, client.getBufferCapacity());
        assertEquals(600, client.getItemStored());
        assertEquals(100_000, client.getItemCapacity());
        // Jade shows what the charger holds, the item's charge and the buffer, with amounts of
        // 1000 or more in the k form.
        assertEquals(List.of("Holding: Battery", "Charge: 600 FE / 100.0k FE", "Buffer: 4.5k FE / 200.0k FE"), jade(game));

        // The screen: the flat panel, both gauges filled from the synced values, and their tooltips.
        int left = (screen.width - 176) / 2;
        int top = (screen.height - 166) / 2;
        GuiGraphics graphics = new GuiGraphics(screen.width, screen.height);
        // The mouse sits over the buffer gauge, so its tooltip is drawn.
        screen.render(graphics, left + 153, top + 18, 0);
        assertEquals(0xFFC6C6C6, graphics.image().getRGB(left + 30, top + 70));
        assertEquals(0xFFE69A1F, graphics.image().getRGB(left + 157, top + 70));
        assertEquals(0xFF55D75A, graphics.image().getRGB(left + 60, top + 57));
        assertEquals(List.of("Charger buffer", "4.5k FE / 200.0k FE"),
                graphics.tooltips().get(0).stream().map(Component::getString).toList());
        graphics = new GuiGraphics(screen.width, screen.height);
        // Moving the mouse over the item gauge shows the item charge tooltip instead.
        screen.render(graphics, left + 61, top + 56, 0);
        assertEquals(List.of("Item charge", "600 FE / 100.0k FE"),
                graphics.tooltips().get(0).stream().map(Component::getString).toList());

        // Shift-clicking the charger slot sends the battery to the hotbar's far end first.
        server.quickMoveStack(game.player, 0);
        // The shift-clicked battery goes to hotbar slot 8, and Jade then reports the charger as
        // empty.
        assertTrue(game.player.getInventory().getItem(8).is(ModItems.BATTERY.get()));
        assertEquals(List.of("Empty", "Buffer: 4.5k FE / 200.0k FE"), jade(game));

        game.player.moveTo(12.5, 64, 0.5, 0, 0);
        // Standing 10 blocks east of the charger makes the menu invalid; standing next to it makes
        // it valid again.
        assertFalse(server.stillValid(game.player));
        game.player.moveTo(2.5, 64, 1.5, 0, 0);
        assertTrue(server.stillValid(game.player));
        game.level.setBlock(CHARGER, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
        game.tick(1);
        // One tick after the block is replaced by air, the open menu is closed.
        assertNull(game.player.containerMenu);
    }
}
