/*
 * Exercises right-click use of a flashlight in the main hand: switching it on and off with clicks,
 * swapping in a battery from the offhand, installing modules from the offhand, and sneak-use that
 * pops off the last module. Results are read from the player's hands and inventory and from the
 * level's list of played sounds. The order of uses within a test decides which sound is last.
 */
package com.quabero.flashlight;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.quabero.flashlight.item.BatteryEnergyStorage;
import com.quabero.flashlight.item.FlashlightEnergyStorage;
import com.quabero.flashlight.item.FlashlightItem;
import com.quabero.flashlight.item.FlashlightModule;
import com.quabero.flashlight.item.FlashlightStackStats;
import com.quabero.flashlight.registry.ModItems;

import java.util.List;
import java.util.stream.StreamSupport;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

/** J1-J4: what a right-click with a flashlight in the main hand does. */
class FlashlightItemTest {
    /**
     * Returns the newest entry in the level's played-sound list. It only reflects a use if it is
     * read straight after that use.
     */
    private static ServerLevel.PlayedSound lastSound(TestGame game) {
        List<ServerLevel.PlayedSound> sounds = game.level.playedSounds();
        return sounds.get(sounds.size() - 1);
    }

    @Test
    void rightClickSwitchesOnAndOffAndRefusesWithoutCharge() {
        TestGame game = TestGame.start();
        ItemStack flashlight = TestGame.flashlight(ModItems.FLASHLIGHT.get(), 1000, false);
        game.player.setItemInHand(InteractionHand.MAIN_HAND, flashlight);

        // The client only answers success and leaves the stack alone.
        ItemStack before = flashlight.copy();
        // Use on the client level answers SUCCESS and leaves the stack equal to its copy. The
        // switch only happens through the server use.
        assertEquals(InteractionResult.SUCCESS, flashlight.use(game.client.level, game.player, InteractionHand.MAIN_HAND).getResult());
        assertTrue(ItemStack.matches(before, flashlight));

        // The server use consumes the click. It switches the flashlight on at pitch 1.2 and off at
        // pitch 0.8.
        assertEquals(InteractionResult.CONSUME, game.useItem());
        assertTrue(FlashlightItem.isOn(game.player.getMainHandItem()));
        assertEquals(1.2F, lastSound(game).pitch());
        game.useItem();
        assertFalse(FlashlightItem.isOn(game.player.getMainHandItem()));
        assertEquals(0.8F, lastSound(game).pitch());

        // A flashlight with 0 FE fails to switch on, stays off, and plays a lever click at pitch
        // 0.5.
        game.player.setItemInHand(InteractionHand.MAIN_HAND, TestGame.flashlight(ModItems.FLASHLIGHT.get(), 0, false));
        assertEquals(InteractionResult.FAIL, game.useItem());
        assertFalse(FlashlightItem.isOn(game.player.getMainHandItem()));
        assertEquals(SoundEvents.LEVER_CLICK, lastSound(game).sound());
        assertEquals(0.5F, lastSound(game).pitch());
    }

    @Test
    void batteryFromTheOffhandIsInstalledInAirAndOnABlock() {
        TestGame game = TestGame.start();
        game.player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.FLASHLIGHT.get()));
        // Using the flashlight in the air installs the 500 FE battery from the offhand and empties
        // that hand.
        game.player.setItemInHand(InteractionHand.OFF_HAND, TestGame.battery(500));
        game.useItem();
        assertEquals(500, FlashlightEnergyStorage.getStored(game.player.getMainHandItem()));
        assertTrue(game.player.getOffhandItem().isEmpty());

        // On a block, and in creative the offhand keeps its cell.
        BlockPos stone = new BlockPos(0, 63, 2);
        game.level.setBlock(stone, Blocks.STONE.defaultBlockState(), Block.UPDATE_ALL);
        // In creative, useOn a block installs the 700 FE cell and the offhand keeps its one
        // battery. The displaced 500 FE battery lands in inventory slot 1.
        game.player.getAbilities().instabuild = true;
        game.player.setItemInHand(InteractionHand.OFF_HAND, TestGame.battery(700));
        game.useOn(stone);
        assertEquals(700, FlashlightEnergyStorage.getStored(game.player.getMainHandItem()));
        assertEquals(1, game.player.getOffhandItem().getCount());
        // The battery it replaced comes back with its charge.
        assertEquals(500, BatteryEnergyStorage.getStored(game.player.getInventory().getItem(1)));

        // A dead cell switches a lit flashlight off.
        game.player.setItemInHand(InteractionHand.MAIN_HAND, TestGame.flashlight(ModItems.FLASHLIGHT.get(), 900, true));
        // A 0 FE battery is still installed, but it switches the lit flashlight off.
        game.player.setItemInHand(InteractionHand.OFF_HAND, TestGame.battery(0));
        game.useItem();
        assertTrue(FlashlightEnergyStorage.hasBattery(game.player.getMainHandItem()));
        assertFalse(FlashlightItem.isOn(game.player.getMainHandItem()));
    }

    @Test
    void modulesInstallFromTheOffhandOncePerModuleAndSlot() {
        TestGame game = TestGame.start();
        game.player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.FLASHLIGHT.get()));
        // Only one of the two focus lenses is taken per use, so one stays in the offhand.
        game.player.setItemInHand(InteractionHand.OFF_HAND, new ItemStack(ModItems.FOCUS_LENS.get(), 2));
        game.useItem();
        assertEquals(1, game.player.getOffhandItem().getCount());
        // The same module again, then another lens, are both refused with the low click.
        game.useItem();
        game.player.setItemInHand(InteractionHand.OFF_HAND, new ItemStack(ModItems.WIDE_LENS.get()));
        game.useItem();
        // The count is still 1, so neither the repeat lens nor the wide lens was taken.
        assertEquals(1, game.player.getOffhandItem().getCount());
        assertEquals(0.5F, lastSound(game).pitch());
        // The red gel fits a free slot and empties the offhand. Modules are listed in install
        // order.
        game.player.setItemInHand(InteractionHand.OFF_HAND, new ItemStack(ModItems.RED_GEL.get()));
        game.useItem();
        assertEquals(List.of(FlashlightModule.FOCUS_LENS, FlashlightModule.RED_GEL), FlashlightStackStats.modulesFor(game.player.getMainHandItem()));
        assertTrue(game.player.getOffhandItem().isEmpty());
    }

    @Test
    void sneakRightClickPopsTheLastModuleIntoTheInventoryOrDropsIt() {
        TestGame game = TestGame.start();
        ItemStack flashlight = new ItemStack(ModItems.FLASHLIGHT.get());
        FlashlightStackStats.installModule(flashlight, new ItemStack(ModItems.WIDE_LENS.get()));
        FlashlightStackStats.installModule(flashlight, new ItemStack(ModItems.UV_GEL.get()));
        game.player.setItemInHand(InteractionHand.MAIN_HAND, flashlight);
        // Sneak-use removes the most recently installed module, the UV gel, and puts it into
        // inventory slot 1.
        game.player.setShiftKeyDown(true);
        game.useItem();
        assertTrue(game.player.getInventory().getItem(1).is(ModItems.UV_GEL.get()));

        // Slots 1 to 35 are filled with full ingot stacks, so the next sneak-use finds no room.
        // The wide lens then leaves the flashlight as an item entity in the level.
        for (int slot = 1; slot < 36; slot++) game.player.getInventory().setItem(slot, new ItemStack(Items.NETHERITE_INGOT, 64));
        game.useItem();
        assertTrue(FlashlightStackStats.modulesFor(game.player.getMainHandItem()).isEmpty());
        assertTrue(StreamSupport.stream(game.level.getAllEntities().spliterator(), false)
                .anyMatch(e -> e instanceof ItemEntity item && item.getItem().is(ModItems.WIDE_LENS.get())));
    }
}
