package com.quabero.flashlight.example;

import com.quabero.flashlight.FlashlightMod;
import com.quabero.flashlight.item.FlashlightEnergyStorage;
import com.quabero.flashlight.registry.ModBlocks;
import com.quabero.flashlight.registry.ModItems;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.energy.IEnergyStorage;

/**
 * The host's part: loads the mod with the optional mods present, starts a server with one player
 * and the client on him, and plays a short session the way a player would.
 */
public final class FlashlightSession {
    private FlashlightSession() {}

    public static void main(String[] args) {
        ModLoader.load(FlashlightMod.class, "curios", "jade", "veil", "lambdynlights", "touhou_little_maid");
        MinecraftServer server = new MinecraftServer();
        ServerLevel level = server.overworld();
        ServerPlayer player = server.placeNewPlayer(level, 0.5, 64, 0.5);
        Minecraft client = Minecraft.getInstance();
        client.joinServer(server, player);

        // A stone floor block to stand the charger on, and a wall for the beam to hit.
        BlockPos floor = new BlockPos(-2, 63, 0);
        level.setBlock(floor, Blocks.STONE.defaultBlockState(), Block.UPDATE_ALL);
        for (int y = 60; y < 70; y++) {
            for (int z = -6; z <= 6; z++) level.setBlock(new BlockPos(14, y, z), Blocks.STONE.defaultBlockState(), Block.UPDATE_ALL);
        }

        // Place the charger from its item on top of the floor block.
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.FLASHLIGHT_CHARGER.get()));
        client.gameMode.useItemOn(player, InteractionHand.MAIN_HAND, new BlockHitResult(Vec3.atCenterOf(floor), Direction.UP, floor, false));
        BlockPos charger = floor.above();
        System.out.println("Charger placed at " + charger + ": " + level.getBlockState(charger).is(ModBlocks.FLASHLIGHT_CHARGER.get()));

        // A cable on the west side pushes FE every tick, as much as the charger accepts.
        IEnergyStorage cable = level.getCapability(Capabilities.EnergyStorage.BLOCK, charger, Direction.WEST);
        for (int tick = 0; tick < 20; tick++) {
            cable.receiveEnergy(10_000, false);
            server.tickServer();
        }

        // Open the charger with an empty hand and shift-click a battery from hotbar slot 1 into it.
        player.getInventory().setItem(1, new ItemStack(ModItems.BATTERY.get()));
        client.gameMode.useItemOn(player, InteractionHand.MAIN_HAND, new BlockHitResult(Vec3.atCenterOf(charger), Direction.UP, charger, false));
        System.out.println("Screen open: " + (client.screen == null ? "none" : client.screen.getTitle().getString()));
        player.containerMenu.quickMoveStack(player, 28 + 1);
        for (int tick = 0; tick < 60; tick++) server.tickServer();
        player.containerMenu.quickMoveStack(player, 0);
        player.closeContainer();
        client.setScreen(null);

        // Battery into the offhand, flashlight into the main hand: right-click installs, right-click switches on.
        int batterySlot = 0;
        while (!player.getInventory().getItem(batterySlot).is(ModItems.BATTERY.get())) batterySlot++;
        player.getInventory().offhand.set(0, player.getInventory().removeItem(batterySlot, 1));
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.FLASHLIGHT.get()));
        client.gameMode.useItem(player, InteractionHand.MAIN_HAND);
        client.gameMode.useItem(player, InteractionHand.MAIN_HAND);

        // Look east, a little down, and let the server run for two seconds.
        player.moveTo(0.5, 64, 0.5, -90.0F, 10.0F);
        for (int tick = 0; tick < 40; tick++) server.tickServer();

        ItemStack flashlight = player.getMainHandItem();
        List<BlockPos> lit = new ArrayList<>();
        for (int x = -4; x <= 20; x++) {
            for (int y = 56; y <= 72; y++) {
                for (int z = -8; z <= 8; z++) {
                    BlockPos pos = new BlockPos(x, y, z);
                    if (level.getBlockState(pos).is(ModBlocks.FLASHLIGHT_BEAM.get())) lit.add(pos);
                }
            }
        }
        System.out.println("Lit beam positions (" + lit.size() + "):");
        lit.forEach(pos -> System.out.println("  " + pos.getX() + " " + pos.getY() + " " + pos.getZ()
                + " light " + level.getBlockState(pos).getLightEmission()));
        System.out.println("Charge left: " + FlashlightEnergyStorage.getStored(flashlight) + " / "
                + FlashlightEnergyStorage.getCapacity(flashlight) + " FE");
        flashlight.getTooltipLines(net.minecraft.world.item.Item.TooltipContext.EMPTY, player, net.minecraft.world.item.TooltipFlag.NORMAL)
                .forEach(line -> System.out.println("  " + line.getString()));
        server.stopServer();
    }
}
