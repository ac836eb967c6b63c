/*
 * Checks the server beam by starting a fresh TestGame, giving the player a lit flashlight with
 * 50,000 FE and any listed modules, facing him along a yaw and ticking the server. Beam blocks are
 * then read back with their light levels from a fixed box around the origin, and auxiliary light
 * is read from the level's per-chunk light manager. Config values are changed on
 * FlashlightConfig.COMMON once a game is running, to switch backends, occlusion, length, style and
 * update interval. Further checks cover how light is released when the player turns away, when two
 * owners share a position, on switch-off, logout, dimension change, respawn, unloaded chunks and
 * server stop.
 */
package com.quabero.flashlight;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.quabero.flashlight.config.FlashlightConfig;
import com.quabero.flashlight.item.FlashlightItem;
import com.quabero.flashlight.item.FlashlightModule;
import com.quabero.flashlight.item.FlashlightStackStats;
import com.quabero.flashlight.registry.ModBlocks;
import com.quabero.flashlight.registry.ModItems;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

import org.junit.jupiter.api.Test;

/** J8: the server beam, from ticks of a player holding a lit, charged flashlight. Eye at (0.5, 65.62, 0.5). */
class BeamHandlerTest {
    /**
     * One shared stone state for walls and the single obstacles.
     */
    private static final BlockState STONE = Blocks.STONE.defaultBlockState();

    /** Beam block light levels around the player, by position. */
    private static Map<BlockPos, Integer> beam(ServerLevel level) {
        // Auxiliary light is not counted here: the map holds only beam blocks, keyed by position,
        // with their light emission.
        Map<BlockPos, Integer> lit = new HashMap<>();
        // The box runs from x -60 to 110, y 58 to 74 and z -8 to 8. It covers the eastward beam up
        // to the 101 of the longest case, and the first blocks of the beam after a turn to yaw
        // 180.
        for (int x = -60; x <= 110; x++) {
            for (int y = 58; y <= 74; y++) {
                for (int z = -8; z <= 8; z++) {
                    BlockState state = level.getBlockState(new BlockPos(x, y, z));
                    if (state.is(ModBlocks.FLASHLIGHT_BEAM.get())) lit.put(new BlockPos(x, y, z), state.getLightEmission());
                }
            }
        }
        return lit;
    }

    /**
     * Pitch is 0, so the beam axis runs along block row y 65 at the eye height of 65.62. A yaw of
     * -90 faces +x. Each module is installed from the item registered under its itemId.
     */
    private static TestGame holding(Supplier<? extends Item> item, float yaw, FlashlightModule... modules) {
        TestGame game = TestGame.start();
        ItemStack flashlight = TestGame.flashlight(item.get(), 50_000, true);
        for (FlashlightModule module : modules) FlashlightStackStats.installModule(flashlight, new ItemStack(BuiltInRegistries.ITEM.get(module.itemId())));
        game.player.setItemInHand(InteractionHand.MAIN_HAND, flashlight);
        game.player.moveTo(0.5, 64, 0.5, yaw, 0.0F);
        return game;
    }

    /**
     * A stone wall 12 blocks high (y 60 to 71) and 9 wide (z -4 to 4) across the beam at the given
     * x.
     */
    private static void wall(ServerLevel level, int x) {
        for (int y = 60; y < 72; y++) {
            for (int z = -4; z <= 4; z++) level.setBlock(new BlockPos(x, y, z), STONE, Block.UPDATE_ALL);
        }
    }

    @Test
    void blocksBackendLightsCoreMuzzleAnchorsAndImpactButNeverOverBlocks() {
        TestGame game = holding(ModItems.FLASHLIGHT, -90.0F);
        // This stone sits one block below the axis. It stays inside the beam's reach without
        // standing on the core row, and the last assertion checks that the beam never replaces it.
        game.level.setBlock(new BlockPos(20, 64, 0), STONE, Block.UPDATE_ALL);
        game.tick(4);
        Map<BlockPos, Integer> lit = beam(game.level);
        // With the default length of 48, every core position from 1 to 48 along x is lit at 15,
        // and the muzzle block at the player's own column is lit at 8.
        for (int d = 1; d <= 48; d++) assertEquals(15, lit.get(new BlockPos(d, 65, 0)), "core at " + d);
        assertEquals(8, lit.get(new BlockPos(0, 65, 0)));
        // A far anchor below the axis at 12, edge anchors beside it at 30, the impact ring at the end.
        assertEquals(13, lit.get(new BlockPos(12, 64, 0)));
        assertEquals(13, lit.get(new BlockPos(30, 65, 1)));
        assertEquals(13, lit.get(new BlockPos(30, 67, 0)));
        assertEquals(13, lit.get(new BlockPos(48, 65, 2)));
        assertEquals(13, lit.get(new BlockPos(48, 63, 0)));
        // Nothing is placed past the length.
        assertNull(lit.get(new BlockPos(49, 65, 0)));
        assertTrue(game.level.getBlockState(new BlockPos(20, 64, 0)).is(Blocks.STONE));
    }

    @Test
    void auxiliaryBackendsUseTheChunkLightMap() {
        TestGame game = holding(ModItems.FLASHLIGHT, -90.0F);
        // AUXILIARY_ONLY places no beam blocks at all; the light is written to the chunk's light
        // map.
        FlashlightConfig.COMMON.beamLightBackend.set(FlashlightConfig.BeamLightBackend.AUXILIARY_ONLY);
        game.tick(4);
        assertTrue(beam(game.level).isEmpty());
        assertEquals(15, game.level.getAuxLightManager(new BlockPos(5, 65, 0)).getLightAt(new BlockPos(5, 65, 0)));

        game = holding(ModItems.FLASHLIGHT, -90.0F);
        // AUXILIARY places beam blocks in air and puts auxiliary light only where a block stands:
        // 0 at the air position and 13 at the stone.
        FlashlightConfig.COMMON.beamLightBackend.set(FlashlightConfig.BeamLightBackend.AUXILIARY);
        BlockPos stone = new BlockPos(20, 64, 0);
        game.level.setBlock(stone, STONE, Block.UPDATE_ALL);
        game.tick(4);
        assertEquals(15, beam(game.level).get(new BlockPos(5, 65, 0)));
        assertEquals(0, game.level.getAuxLightManager(stone).getLightAt(new BlockPos(5, 65, 0)));
        assertEquals(13, game.level.getAuxLightManager(stone).getLightAt(stone));
    }

    @Test
    void aSolidBlockCutsTheBeamOnlyWithRaycastOcclusion() {
        TestGame game = holding(ModItems.FLASHLIGHT, -90.0F);
        wall(game.level, 10);
        game.tick(4);
        Map<BlockPos, Integer> lit = beam(game.level);
        // The hit is 9.5 blocks from the eye, floored to 9.
        assertEquals(15, lit.get(new BlockPos(9, 65, 0)));
        // Nothing is lit behind the wall.
        assertNull(lit.get(new BlockPos(11, 65, 0)));

        game = holding(ModItems.FLASHLIGHT, -90.0F);
        // With occlusion off the wall does not shorten the beam, which still reaches the full 48.
        FlashlightConfig.COMMON.raycastOcclusion.set(false);
        wall(game.level, 10);
        game.tick(4);
        assertEquals(15, beam(game.level).get(new BlockPos(48, 65, 0)));
    }

    @Test
    void beamLengthAndSpreadFollowTierModulesAndConfig() {
        TestGame game = holding(ModItems.FLASHLIGHT_NETHERITE, -90.0F, FlashlightModule.FOCUS_LENS);
        game.tick(4);
        Map<BlockPos, Integer> lit = beam(game.level);
        // 48 x 1.5 x 1.4 = 100.8.
        assertEquals(15, lit.get(new BlockPos(101, 65, 0)));
        // 100.8 is floored to 100, and the core starts one block out from the player's column, so
        // 101 is the last lit position.
        assertNull(lit.get(new BlockPos(102, 65, 0)));

        ItemStack gold = new ItemStack(ModItems.FLASHLIGHT_GOLD.get());
        FlashlightStackStats.installModule(gold, new ItemStack(ModItems.FOCUS_LENS.get()));
        FlashlightStackStats.installModule(gold, new ItemStack(ModItems.RED_GEL.get()));
        FlashlightStackStats stats = FlashlightStackStats.of(gold);
        // 67 is 48 × 1.4 = 67.2, rounded down.
        assertEquals(67, stats.beamLength());
        // Three spread factors multiply together.
        assertEquals(0.45 * 0.85 * 0.5, stats.beamSpread(), 1e-9);
        assertEquals(10.0, stats.veilConeDegrees(), 1e-9);
        // 0.75 is the drain multiplier with both modules installed.
        assertEquals(0.75, stats.drainMultiplier(), 1e-9);
        assertEquals(0xFF4444, stats.beamTint());
        FlashlightConfig.COMMON.beamLength.set(96);
        // The held netherite flashlight with a focus lens would reach 96 × 1.5 × 1.4 = 201.6, but
        // its length is held to 128.
        assertEquals(128, FlashlightStackStats.of(game.player.getMainHandItem()).beamLength());
    }

    @Test
    void turningAwayReleasesAndSharedPositionsKeepTheHigherLevelUntilTheLastOwnerLeaves() {
        TestGame game = holding(ModItems.FLASHLIGHT, -90.0F);
        // A second player stands in the beam, looking straight up: his muzzle light (8) sits under the core (15).
        ServerPlayer other = game.server.placeNewPlayer(game.level, 5.5, 64, 0.5);
        other.moveTo(5.5, 64, 0.5, 0.0F, -90.0F);
        other.setItemInHand(InteractionHand.MAIN_HAND, TestGame.flashlight(ModItems.FLASHLIGHT.get(), 50_000, true));
        game.tick(4);
        assertEquals(15, beam(game.level).get(new BlockPos(5, 65, 0)));

        // Yaw 180 faces -z, so the first player's beam now runs along x 0 and away from the second
        // player.
        game.player.setYRot(180.0F);
        game.tick(4);
        Map<BlockPos, Integer> lit = beam(game.level);
        assertEquals(15, lit.get(new BlockPos(0, 65, -5)));
        // Positions the first player gave up are released after the turn.
        assertNull(lit.get(new BlockPos(6, 65, 0)));
        // The second player still claims this position, so it keeps his muzzle level of 8 and does
        // not disappear.
        assertEquals(8, lit.get(new BlockPos(5, 65, 0)));

        FlashlightItem.setOn(other.getMainHandItem(), false);
        game.tick(1);
        // One tick after its last owner switches off, the shared position is gone.
        assertNull(beam(game.level).get(new BlockPos(5, 65, 0)));
    }

    @Test
    void switchOffLogoutDimensionChangeAndRespawnReleaseEverything() {
        TestGame game = holding(ModItems.FLASHLIGHT, -90.0F);
        game.tick(4);
        FlashlightItem.setOn(game.player.getMainHandItem(), false);
        // A single tick after switch-off is enough to clear the whole beam.
        game.tick(1);
        assertTrue(beam(game.level).isEmpty());

        // Each way of leaving gets a new game, so light from an earlier way cannot hide a failure.
        for (int way = 0; way < 3; way++) {
            game = holding(ModItems.FLASHLIGHT, -90.0F);
            game.tick(4);
            assertFalse(beam(game.level).isEmpty());
            if (way == 0) game.server.disconnect(game.player);
            else if (way == 1) game.server.changeDimension(game.player, Level.NETHER);
            else game.server.respawn(game.player);
            // No tick runs in between, so each of these events clears the beam at once.
            assertTrue(beam(game.level).isEmpty(), "way " + way);
        }
    }

    @Test
    void releasesInUnloadedChunksReplayOnLoad() {
        TestGame game = holding(ModItems.FLASHLIGHT, -90.0F);
        game.tick(4);
        // Chunk x 2 covers block x 32 to 47, which is where the far part of the beam lies.
        ChunkPos far = new ChunkPos(2, 0);
        game.level.unloadChunk(far);
        FlashlightItem.setOn(game.player.getMainHandItem(), false);
        game.tick(20);
        // A beam block in the unloaded chunk is left in place, while the loaded part is cleared.
        assertEquals(15, beam(game.level).get(new BlockPos(40, 65, 0)));
        assertNull(beam(game.level).get(new BlockPos(5, 65, 0)));
        // Loading the chunk again replays the held release and clears the rest.
        game.level.loadChunk(far);
        assertTrue(beam(game.level).isEmpty());
    }

    @Test
    void serverStopTakesOutEveryLightAndForgetsEveryClaim() {
        TestGame game = holding(ModItems.FLASHLIGHT, -90.0F);
        FlashlightConfig.COMMON.beamLightBackend.set(FlashlightConfig.BeamLightBackend.AUXILIARY_ONLY);
        game.tick(4);
        ServerLevel stopped = game.level;
        stopped.unloadChunk(new ChunkPos(2, 0));
        // Stopping the server has to clear the auxiliary light in the unloaded chunk as well as in
        // the loaded one.
        game.server.stopServer();
        // Auxiliary light is saved with its chunk, so none may be left, not even in the chunk that was away.
        BlockPos near = new BlockPos(5, 65, 0);
        BlockPos far = new BlockPos(40, 65, 0);
        assertEquals(0, stopped.getAuxLightManager(near).getLightAt(near));
        assertEquals(0, stopped.getAuxLightManager(far).getLightAt(far));
        // A claim left over from the old server would keep the new one from placing its light.
        game = holding(ModItems.FLASHLIGHT, -90.0F);
        FlashlightConfig.COMMON.beamLightBackend.set(FlashlightConfig.BeamLightBackend.AUXILIARY_ONLY);
        game.tick(4);
        assertEquals(15, game.level.getAuxLightManager(BlockPos.ZERO).getLightAt(new BlockPos(5, 65, 0)));
    }

    @Test
    void onlyRealLightWithRealBeamLightPlacesLight() {
        // Each pass turns real light off in a different way: once through the lighting style, once
        // through the realBeamLight switch.
        for (boolean styleOff : new boolean[]{true, false}) {
            TestGame game = holding(ModItems.FLASHLIGHT, -90.0F);
            game.tick(4);
            assertFalse(beam(game.level).isEmpty());
            if (styleOff) FlashlightConfig.COMMON.lightingStyle.set(FlashlightConfig.LightingStyle.DYNAMIC_ONLY);
            else FlashlightConfig.COMMON.realBeamLight.set(false);
            game.tick(4);
            assertTrue(beam(game.level).isEmpty());
        }
    }

    @Test
    void updateIntervalDecidesWhenTheBeamFollows() {
        TestGame game = holding(ModItems.FLASHLIGHT, -90.0F);
        FlashlightConfig.COMMON.updateIntervalTicks.set(10);
        // This runs the ticks up to the player's next multiple of 10, where the beam is placed.
        // For example, from a tickCount of 3 it runs 7 ticks.
        game.tick(10 - game.player.tickCount % 10);
        assertEquals(15, beam(game.level).get(new BlockPos(5, 65, 0)));
        game.player.setYRot(180.0F);
        // Nine ticks after the turn, the beam has not yet followed.
        game.tick(9);
        assertNull(beam(game.level).get(new BlockPos(0, 65, -5)));
        game.tick(1);
        // The tenth tick moves the beam and releases the old line.
        assertEquals(15, beam(game.level).get(new BlockPos(0, 65, -5)));
        assertNull(beam(game.level).get(new BlockPos(5, 65, 0)));
    }
}
