package com.quabero.flashlight;

import com.quabero.flashlight.item.FlashlightEnergyStorage;
import com.quabero.flashlight.item.FlashlightItem;
import com.quabero.flashlight.registry.ModDataComponents;
import com.quabero.flashlight.registry.ModItems;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.ModList;
import net.neoforged.fml.ModLoader;

/** The host's part for tests: the mod loaded once per JVM as the game loads it, then a server with one player and the client on him. */
final class TestGame {
    private static TestGame current;
    final MinecraftServer server;
    final ServerLevel level;
    final ServerPlayer player;
    final Minecraft client = Minecraft.getInstance();

    private TestGame() {
        server = new MinecraftServer();
        level = server.overworld();
        player = server.placeNewPlayer(level, 0.5, 64, 0.5);
        client.joinServer(server, player);
    }

    /** A fresh server in place of the last one; the mod is loaded on the first call, with these other mods present. */
    static TestGame start(String... presentMods) {
        if (ModList.get() == null) ModLoader.load(FlashlightMod.class, presentMods);
        if (current != null) current.server.stopServer();
        return current = new TestGame();
    }

    void tick(int ticks) {
        for (int i = 0; i < ticks; i++) server.tickServer();
    }

    static ItemStack battery(int energy) {
        ItemStack battery = new ItemStack(ModItems.BATTERY.get());
        if (energy > 0) battery.set(ModDataComponents.STORED_ENERGY.get(), energy);
        return battery;
    }

    static ItemStack flashlight(Item item, int energy, boolean on) {
        ItemStack flashlight = new ItemStack(item);
        FlashlightEnergyStorage.setInstalledBattery(flashlight, battery(energy));
        FlashlightItem.setOn(flashlight, on);
        return flashlight;
    }

    InteractionResult useItem() {
        return client.gameMode.useItem(player, InteractionHand.MAIN_HAND);
    }

    InteractionResult useOn(BlockPos pos) {
        return client.gameMode.useItemOn(player, InteractionHand.MAIN_HAND, new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false));
    }
}
