/*
 * Starts a game with the curios, touhou_little_maid and lambdynlights mods present and checks
 * flashlights worn in a belt slot, carried by a maid, and registered as held light sources.
 * Lighting is observed as the mod's beam block at y 65, five blocks along +x from the holder,
 * after the server ticks. Drain is read as stored FE after a 20-tick interval, and config flags
 * set in a test stay set for the rest of that test.
 */
package com.quabero.flashlight;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.mojang.blaze3d.platform.InputConstants;
import com.quabero.flashlight.config.FlashlightConfig;
import com.quabero.flashlight.item.FlashlightEnergyStorage;
import com.quabero.flashlight.item.FlashlightItem;
import com.quabero.flashlight.registry.ModBlocks;
import com.quabero.flashlight.registry.ModItems;

import dev.lambdaurora.lambdynlights.api.item.ItemLightSources;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.items.IItemHandlerModifiable;

import org.junit.jupiter.api.Test;

import top.theillusivec4.curios.api.CuriosApi;

/** J15, J16 and J21: Curios, maids and held-item light, each with its mod present. */
class CompatTest {
    /**
     * Puts the player at the origin facing +x (yaw -90), so the probe at x 5, z 0 falls in its
     * beam.
     */
    private static TestGame start() {
        TestGame game = TestGame.start("curios", "touhou_little_maid", "lambdynlights");
        game.player.moveTo(0.5, 64, 0.5, -90.0F, 0.0F);
        return game;
    }

    /**
     * Fetches the player's belt curio stacks. Each orElseThrow fails the test outright if the
     * Curios inventory or the belt slot is absent.
     */
    private static IItemHandlerModifiable belt(TestGame game) {
        return CuriosApi.getCuriosInventory(game.player).orElseThrow().getStacksHandler("belt").orElseThrow().getStacks();
    }

    /**
     * True when the beam block occupies (x, 65, z), the layer every probe in these tests checks.
     */
    private static boolean lit(TestGame game, int x, int z) {
        return game.level.getBlockState(new BlockPos(x, 65, z)).is(ModBlocks.FLASHLIGHT_BEAM.get());
    }

    @Test
    void aWornFlashlightLightsDrainsAndTogglesWithTheKey() {
        TestGame game = start();
        ItemStack worn = TestGame.flashlight(ModItems.FLASHLIGHT.get(), 1000, true);
        // A simulated insert of a battery comes back non-empty, so the belt refuses it. The
        // flashlight is then inserted in full.
        assertFalse(belt(game).insertItem(0, TestGame.battery(5), true).isEmpty());
        assertTrue(belt(game).insertItem(0, worn, false).isEmpty());
        game.tick(20);
        assertTrue(lit(game, 5, 0));
        // 1000 - 833 = 167 FE, one interval of the battery-life drain also measured in DrainTest.
        assertEquals(833, FlashlightEnergyStorage.getStored(belt(game).getStackInSlot(0)));

        // V on the client reaches the server as the toggle payload.
        game.client.pressKey(InputConstants.KEY_V);
        // The key press flips the worn stack at once, before any tick. The beam block only goes on
        // the next tick.
        assertFalse(FlashlightItem.isOn(belt(game).getStackInSlot(0)));
        game.tick(1);
        assertFalse(lit(game, 5, 0));
        game.client.pressKey(InputConstants.KEY_V);
        assertTrue(FlashlightItem.isOn(belt(game).getStackInSlot(0)));

        // With curiosBeam off, a worn flashlight that is still lit places no beam after four
        // ticks.
        FlashlightConfig.COMMON.curiosBeam.set(false);
        game.tick(4);
        assertFalse(lit(game, 5, 0));
    }

    @Test
    void curiosOnlyLeavesHeldFlashlightsAloneAndFlatWornOnesGoOff() {
        TestGame game = start();
        // With curiosOnly set, a held lit flashlight neither lights the world nor drains over 20
        // ticks.
        FlashlightConfig.COMMON.curiosOnly.set(true);
        ItemStack held = TestGame.flashlight(ModItems.FLASHLIGHT.get(), 1000, true);
        game.player.setItemInHand(InteractionHand.MAIN_HAND, held);
        game.tick(20);
        assertFalse(lit(game, 5, 0));
        assertEquals(1000, FlashlightEnergyStorage.getStored(held));

        // A worn flashlight holding 100 FE, less than one interval's 167, ends at 0 FE and is
        // switched off.
        belt(game).setStackInSlot(0, TestGame.flashlight(ModItems.FLASHLIGHT.get(), 100, true));
        game.tick(20);
        assertFalse(FlashlightItem.isOn(belt(game).getStackInSlot(0)));
        assertEquals(0, FlashlightEnergyStorage.getStored(belt(game).getStackInSlot(0)));
    }

    @Test
    void aMaidWithALitFlashlightInHandOrBackpackLightsAndDrains() {
        TestGame game = start();
        // The maid stands at z -5.5 facing +x, so its beam block lands at (5, 65, -6).
        EntityMaid maid = new EntityMaid(game.level);
        maid.moveTo(0.5, 64, -5.5, -90.0F, 0.0F);
        game.level.addFreshEntity(maid);
        maid.setItemInHand(InteractionHand.MAIN_HAND, TestGame.flashlight(ModItems.FLASHLIGHT.get(), 1000, true));
        game.tick(20);
        assertTrue(lit(game, 5, -6));
        assertEquals(833, FlashlightEnergyStorage.getStored(maid.getMainHandItem()));

        maid.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        game.tick(1);
        assertFalse(lit(game, 5, -6));
        ItemStack packed = TestGame.flashlight(ModItems.FLASHLIGHT.get(), 1000, true);
        // A flashlight in the maid's inventory slot 3 lights and drains like one in hand, 167 FE
        // per interval.
        maid.getMaidInv().setStackInSlot(3, packed);
        game.tick(20);
        assertTrue(lit(game, 5, -6));
        assertEquals(833, FlashlightEnergyStorage.getStored(packed));
        FlashlightItem.setOn(packed, false);
        game.tick(1);
        assertFalse(lit(game, 5, -6));

        // A maid that leaves the level takes its light with it.
        FlashlightItem.setOn(packed, true);
        game.tick(4);
        assertTrue(lit(game, 5, -6));
        // Removing the maid clears its beam block with no tick in between.
        game.level.removeEntity(maid);
        assertFalse(lit(game, 5, -6));
    }

    @Test
    void heldFlashlightsAreItemLightSources() {
        start();
        // Four item light sources are registered. A gold flashlight with 0 FE reports 15 when lit
        // and 0 when off, so luminance follows the lit flag, not the charge.
        assertEquals(4, ItemLightSources.getRegisteredCount());
        assertEquals(15, ItemLightSources.getLuminance(TestGame.flashlight(ModItems.FLASHLIGHT_GOLD.get(), 0, true), false));
        assertEquals(0, ItemLightSources.getLuminance(TestGame.flashlight(ModItems.FLASHLIGHT_GOLD.get(), 0, false), false));
    }
}
