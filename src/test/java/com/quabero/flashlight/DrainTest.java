/*
 * Measures what a held, lit flashlight loses over one 20-tick interval in each drain mode. Energy
 * comes from battery life, or from a fixed per-interval rate scaled by tier and modules, or the
 * drain wears item durability instead of FE. Config changes made within a test carry into its
 * later measurements.
 */
package com.quabero.flashlight;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.quabero.flashlight.config.FlashlightConfig;
import com.quabero.flashlight.item.FlashlightEnergyStorage;
import com.quabero.flashlight.item.FlashlightItem;
import com.quabero.flashlight.item.FlashlightStackStats;
import com.quabero.flashlight.registry.ModItems;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

/** J7: a lit flashlight drains while the server ticks, and goes off when empty. */
class DrainTest {
    /**
     * Holds the stack in the main hand and ticks 20 times. It returns the FE lost, read from
     * whatever stack the main hand holds after the ticks.
     */
    private static int drainedInOneInterval(TestGame game, ItemStack flashlight) {
        game.player.setItemInHand(InteractionHand.MAIN_HAND, flashlight);
        int before = FlashlightEnergyStorage.getStored(flashlight);
        game.tick(20);
        return before - FlashlightEnergyStorage.getStored(game.player.getMainHandItem());
    }

    @Test
    void energyDrainFollowsBatteryLifeOrTheFixedRateTimesTheMultiplier() {
        TestGame game = TestGame.start();
        // 100000 FE over 600 s at one drain a second: ceil(100000 / 600) = 167.
        assertEquals(167, drainedInOneInterval(game, TestGame.flashlight(ModItems.FLASHLIGHT.get(), 5000, true)));

        // A battery life of 0 switches to the fixed rate. The 7.5 result is read back as 8, so the
        // amount is rounded to nearest, not truncated.
        FlashlightConfig.COMMON.batteryLifeSeconds.set(0);
        ItemStack gold = TestGame.flashlight(ModItems.FLASHLIGHT_GOLD.get(), 5000, true);
        FlashlightStackStats.installModule(gold, new ItemStack(ModItems.RED_GEL.get()));
        assertEquals(8, drainedInOneInterval(game, gold)); // 10 x 1.5 x 0.5 = 7.5

        FlashlightConfig.COMMON.energyDrainPerInterval.set(1);
        ItemStack netherite = TestGame.flashlight(ModItems.FLASHLIGHT_NETHERITE.get(), 5000, true);
        FlashlightStackStats.installModule(netherite, new ItemStack(ModItems.RED_GEL.get()));
        assertEquals(1, drainedInOneInterval(game, netherite)); // 0.375 rounds to 0, raised to 1

        FlashlightConfig.COMMON.energyDrainPerInterval.set(10);
        // With 5 FE stored and a drain of 10, only the 5 left are taken, and the empty flashlight
        // switches off.
        assertEquals(5, drainedInOneInterval(game, TestGame.flashlight(ModItems.FLASHLIGHT.get(), 5, true)));
        assertFalse(FlashlightItem.isOn(game.player.getMainHandItem()));
    }

    @Test
    void durabilityModeWearsTheItemAndStopsOneShortOfBreaking() {
        TestGame game = TestGame.start();
        // In durability mode each interval adds one damage instead of draining FE. From max - 3
        // the stack reaches max - 2 and stays lit, then reaches max - 1 and switches off without
        // breaking.
        FlashlightConfig.COMMON.batteryType.set(FlashlightConfig.BatteryType.DURABILITY);
        ItemStack flashlight = new ItemStack(ModItems.FLASHLIGHT.get());
        FlashlightItem.setOn(flashlight, true);
        flashlight.setDamageValue(flashlight.getMaxDamage() - 3);
        game.player.setItemInHand(InteractionHand.MAIN_HAND, flashlight);
        game.tick(20);
        assertEquals(flashlight.getMaxDamage() - 2, game.player.getMainHandItem().getDamageValue());
        assertTrue(FlashlightItem.isOn(game.player.getMainHandItem()));
        game.tick(20);
        assertEquals(flashlight.getMaxDamage() - 1, game.player.getMainHandItem().getDamageValue());
        assertFalse(FlashlightItem.isOn(game.player.getMainHandItem()));
    }

    @Test
    void theOffhandDrainsOnlyWhileTheMainHandIsNotLit() {
        TestGame game = TestGame.start();
        // At the fixed rate of 10, the lit main hand pays 990 while the offhand keeps 1000. The
        // offhand starts draining only once the main hand is off.
        FlashlightConfig.COMMON.batteryLifeSeconds.set(0);
        ItemStack main = TestGame.flashlight(ModItems.FLASHLIGHT.get(), 1000, true);
        ItemStack off = TestGame.flashlight(ModItems.FLASHLIGHT.get(), 1000, true);
        game.player.setItemInHand(InteractionHand.MAIN_HAND, main);
        game.player.setItemInHand(InteractionHand.OFF_HAND, off);
        game.tick(20);
        assertEquals(990, FlashlightEnergyStorage.getStored(main));
        assertEquals(1000, FlashlightEnergyStorage.getStored(off));
        FlashlightItem.setOn(main, false);
        game.tick(20);
        assertEquals(990, FlashlightEnergyStorage.getStored(off));
    }
}
