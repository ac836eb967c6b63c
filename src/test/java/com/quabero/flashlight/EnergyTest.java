/*
 * Checks the FE storage that the battery and the flashlight expose through the item energy
 * capability. It also checks the tooltips and durability bars derived from stored energy, and that
 * a flashlight's battery, modules and lit state survive both the save codec and the network stream
 * codec. Each test starts a game before it builds any stacks.
 */
package com.quabero.flashlight;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.quabero.flashlight.config.FlashlightConfig;
import com.quabero.flashlight.item.BatteryEnergyStorage;
import com.quabero.flashlight.item.FlashlightEnergyStorage;
import com.quabero.flashlight.item.FlashlightStackStats;
import com.quabero.flashlight.registry.ModDataComponents;
import com.quabero.flashlight.registry.ModItems;

import io.netty.buffer.Unpooled;

import java.util.List;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.energy.IEnergyStorage;

import org.junit.jupiter.api.Test;

/** J5, J6 and J23: FE on the battery, the flashlight's view of its cell, and the components surviving save and network. */
class EnergyTest {
    /**
     * Builds the tooltip with an empty context, no player and the normal flag, as plain strings so
     * it can be compared as a list.
     */
    private static List<String> tooltip(ItemStack stack) {
        return stack.getTooltipLines(Item.TooltipContext.EMPTY, null, TooltipFlag.NORMAL).stream().map(Component::getString).toList();
    }

    @Test
    void batteryStoresFeOnItsComponentThroughItsCapability() {
        TestGame.start();
        ItemStack battery = TestGame.battery(0);
        IEnergyStorage cell = battery.getCapability(Capabilities.EnergyStorage.ITEM);
        assertEquals(List.of("Battery", "0 / 100000 FE", "Battery empty"), tooltip(battery));
        // Limited by the receive rate, then by the room left.
        assertEquals(2000, cell.receiveEnergy(5000, false));
        assertEquals(2000, battery.get(ModDataComponents.STORED_ENERGY.get()));
        battery.set(ModDataComponents.STORED_ENERGY.get(), 99_500);
        assertEquals(500, cell.receiveEnergy(2000, true));
        assertEquals(99_500, BatteryEnergyStorage.getStored(battery));
        // A battery never gives energy out through the capability: it cannot extract, and extract
        // returns 0.
        assertFalse(cell.canExtract());
        assertEquals(0, cell.extractEnergy(100, false));
        assertEquals(List.of("Battery", "99500 / 100000 FE"), tooltip(battery));
        assertTrue(battery.isBarVisible());
        // 13 x 0.995 = 12.935, shown as 13. After 500 more FE fills the battery to 100 000, the
        // bar hides.
        assertEquals(13, battery.getBarWidth());
        assertEquals(0x02FF00, battery.getBarColor());
        cell.receiveEnergy(500, false);
        assertFalse(battery.isBarVisible());
    }

    @Test
    void flashlightExposesItsInstalledCellAsFeStorage() {
        TestGame.start();
        ItemStack flashlight = TestGame.flashlight(ModItems.FLASHLIGHT.get(), 1000, false);
        IEnergyStorage storage = flashlight.getCapability(Capabilities.EnergyStorage.ITEM);
        // Simulating a receive on a flashlight holding 1000 FE reports 500 accepted but stores
        // nothing. The real call then brings it to 1500.
        assertEquals(500, storage.receiveEnergy(500, true));
        assertEquals(1000, FlashlightEnergyStorage.getStored(flashlight));
        assertEquals(500, storage.receiveEnergy(500, false));
        assertEquals(1500, storage.getEnergyStored());
        // Extraction returns 0 until maxEnergyExtract is set, and after that it is capped at 50,
        // leaving 1450.
        assertEquals(0, storage.extractEnergy(100, false));
        FlashlightConfig.COMMON.maxEnergyExtract.set(50);
        assertEquals(50, storage.extractEnergy(100, false));
        // 1450 of 100 000 is 1.45 percent, shown as 1%. At half charge 13 x 0.5 = 6.5, and the bar
        // shows 7.
        assertEquals(List.of("Iron Flashlight", "Battery: 1% (1450 / 100000 FE)"), tooltip(flashlight));
        assertEquals(7, TestGame.flashlight(ModItems.FLASHLIGHT.get(), 50_000, false).getBarWidth());

        // A flashlight with no battery still offers the capability, but it cannot receive, accepts
        // 0 and shows no bar.
        ItemStack bare = new ItemStack(ModItems.FLASHLIGHT.get());
        assertEquals(List.of("Iron Flashlight", "No battery installed"), tooltip(bare));
        assertFalse(bare.getCapability(Capabilities.EnergyStorage.ITEM).canReceive());
        assertEquals(0, bare.getCapability(Capabilities.EnergyStorage.ITEM).receiveEnergy(100, false));
        assertFalse(bare.isBarVisible());
    }

    @Test
    void batteryModulesAndLitStateSurviveSaveAndNetwork() {
        TestGame.start();
        ItemStack flashlight = TestGame.flashlight(ModItems.FLASHLIGHT_GOLD.get(), 4321, true);
        FlashlightStackStats.installModule(flashlight, new ItemStack(ModItems.FOCUS_LENS.get()));
        FlashlightStackStats.installModule(flashlight, new ItemStack(ModItems.UV_GEL.get()));

        // Round-trips the stack through the persistent codec and then the stream codec.
        // ItemStack.matches compares the item and its components.
        ItemStack saved = ItemStack.OPTIONAL_CODEC.decode(ItemStack.OPTIONAL_CODEC.encode(flashlight));
        assertTrue(ItemStack.matches(flashlight, saved));
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer());
        ItemStack.OPTIONAL_STREAM_CODEC.encode(buf, flashlight);
        ItemStack sent = ItemStack.OPTIONAL_STREAM_CODEC.decode(buf);
        assertTrue(ItemStack.matches(flashlight, sent));
        assertEquals(4321, FlashlightEnergyStorage.getStored(sent));
    }
}
