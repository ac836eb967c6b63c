/*
 * Drives client frames in the test game and checks what the flashlight draws: the cone fans
 * recorded by BufferUploader, the Veil light handles, and the post chain with its uniforms. Each
 * test starts a game with the veil mod present, gives a player a lit flashlight, renders one or
 * more frames and inspects what was recorded. Config flags set partway through a test stay set, so
 * every later frame in that test renders under all earlier changes.
 */
package com.quabero.flashlight;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.MeshData;
import com.quabero.flashlight.config.FlashlightConfig;
import com.quabero.flashlight.item.FlashlightItem;
import com.quabero.flashlight.item.FlashlightStackStats;
import com.quabero.flashlight.registry.ModItems;

import foundry.veil.api.client.render.VeilRenderSystem;
import foundry.veil.api.client.render.light.data.AreaLightData;
import foundry.veil.api.client.render.light.data.PointLightData;
import foundry.veil.api.client.render.light.renderer.LightRenderHandle;

import java.util.List;

import net.minecraft.client.renderer.PostChain;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

/** J18-J20: the cosmetic cone, Veil lights and the post shader, drawn by client frames. */
class ClientRenderTest {
    /**
     * Places a second player 3.5 blocks along z, facing yaw -90 so its beam runs toward +x. The
     * player holds a lit flashlight with 50 000 FE and a UV gel module, and that module gives the
     * cone the tint the first test checks.
     */
    private static ServerPlayer otherWithUvLight(TestGame game) {
        ServerPlayer other = game.server.placeNewPlayer(game.level, 0.5, 64, 3.5);
        other.moveTo(0.5, 64, 3.5, -90.0F, 0.0F);
        ItemStack flashlight = TestGame.flashlight(ModItems.FLASHLIGHT.get(), 50_000, true);
        FlashlightStackStats.installModule(flashlight, new ItemStack(ModItems.UV_GEL.get()));
        other.setItemInHand(InteractionHand.MAIN_HAND, flashlight);
        return other;
    }

    /**
     * Clears the shared upload record before rendering so only this frame's fans come back. The
     * copy is needed because the next call clears that same record.
     */
    private static List<MeshData> frame(TestGame game) {
        BufferUploader.drawn().clear();
        game.client.frame(0.0F);
        return List.copyOf(BufferUploader.drawn());
    }

    /**
     * Counts fans as config changes: three with bloom on and the own cone hidden, two once bloom
     * is off, four once the own cone is shown, and none once cones are invisible.
     */
    @Test
    void conesAreDrawnForOtherPlayersTintedAndCutByWalls() {
        TestGame game = TestGame.start("veil");
        otherWithUvLight(game);
        game.player.setItemInHand(InteractionHand.MAIN_HAND, TestGame.flashlight(ModItems.FLASHLIGHT.get(), 50_000, true));
        List<MeshData> fans = frame(game);
        assertEquals(3, fans.size());
        MeshData.Vertex apex = fans.get(0).vertices().get(0);
        // 0x70 / 255 x 0.97 comes to about 0.426 on the apex's green channel.
        assertEquals(0x70 / 255.0F * 0.97F, apex.g(), 1e-5);
        // The 26 vertices are the apex at index 0 and 25 rim points, so index 1 is the first rim
        // vertex.
        assertEquals(26, fans.get(0).vertices().size());
        // The rim lies 48 blocks past the apex, which is 0.35 past the eye; vertices are relative to the camera at x 0.5.
        assertEquals(48.85 - 0.5, fans.get(0).vertices().get(1).x(), 1e-3);

        // The stone column at x 10, from y 60 to y 69, stands in the other player's beam at z 3.
        // After one tick the rim stops at the wall, 10 - 0.5 = 9.5 from the camera.
        for (int y = 60; y < 70; y++) game.level.setBlock(new BlockPos(10, y, 3), Blocks.STONE.defaultBlockState(), Block.UPDATE_ALL);
        game.tick(1);
        assertEquals(10.0 - 0.5, frame(game).get(0).vertices().get(1).x(), 1e-3);

        // Each count below builds on the setting before it, because these config values are not
        // reset between frames.
        FlashlightConfig.CLIENT.bloomCone.set(false);
        assertEquals(2, frame(game).size());
        FlashlightConfig.CLIENT.showOwnCone.set(true);
        assertEquals(4, frame(game).size());
        FlashlightConfig.CLIENT.visibleCone.set(false);
        assertTrue(frame(game).isEmpty());
    }

    /**
     * Puts a wall 3.5 blocks in front of the player, checks the three light handles scaled by that
     * distance, then checks that the same handles are reused and freed.
     */
    @Test
    void veilLightsFollowTheBeamFadeNearWallsAndAreFreed() {
        TestGame game = TestGame.start("veil");
        // A stone column at x 4 blocks a beam that starts at x 0.5 and points toward +x, so the
        // wall is 4 - 0.5 = 3.5 blocks away.
        for (int y = 60; y < 70; y++) game.level.setBlock(new BlockPos(4, y, 0), Blocks.STONE.defaultBlockState(), Block.UPDATE_ALL);
        game.player.moveTo(0.5, 64, 0.5, -90.0F, 0.0F);
        ItemStack flashlight = TestGame.flashlight(ModItems.FLASHLIGHT.get(), 50_000, true);
        game.player.setItemInHand(InteractionHand.MAIN_HAND, flashlight);
        game.client.frame(0.0F);
        // The handles are copied because later frames change the renderer's list. The spot is at
        // index 0 and the point splash at index 2.
        List<LightRenderHandle<?>> lights = List.copyOf(VeilRenderSystem.renderer().getLightRenderer().getLights());
        assertEquals(3, lights.size());
        // The wall is 3.5 blocks off: the spot keeps 0.2 + 0.8 x 3.5/8 of 3.0, the splash 3.5/8 of its size.
        AreaLightData spot = (AreaLightData) lights.get(0).getLightData();
        // 0.8 x 3.5 / 8 = 0.35, plus 0.2 is 0.55, times 3.0 gives 1.65. The splash radius is 6 x
        // 0.4375 = 2.625, and it sits on the wall face at x 4.
        assertEquals(3.0F * (0.2F + 0.8F * 3.5F / 8.0F), spot.getBrightness(), 1e-4);
        PointLightData splash = (PointLightData) lights.get(2).getLightData();
        assertEquals(6.0F * 3.5F / 8.0F, splash.getRadius(), 1e-4);
        assertEquals(4.0, splash.getPosition().x(), 1e-6);

        // An unchanged second frame keeps the same handle object rather than making a new one, and
        // that handle reports a dirty count of 1.
        game.client.frame(0.0F);
        assertSame(lights.get(0), VeilRenderSystem.renderer().getLightRenderer().getLights().get(0));
        assertEquals(1, lights.get(0).getDirtyCount());

        // Switching the stack off removes all lights on the next frame and leaves the old handle
        // invalid. After relighting, a disconnect clears the lights as well.
        FlashlightItem.setOn(flashlight, false);
        game.client.frame(0.0F);
        assertTrue(VeilRenderSystem.renderer().getLightRenderer().getLights().isEmpty());
        assertFalse(lights.get(0).isValid());
        FlashlightItem.setOn(flashlight, true);
        game.client.frame(0.0F);
        game.client.disconnect();
        assertTrue(VeilRenderSystem.renderer().getLightRenderer().getLights().isEmpty());
    }

    /**
     * The post chain only loads with the HANDHELD_MOON style and post processing enabled. Two
     * frames still create only one chain.
     */
    @Test
    void postChainLoadsOnceTakesItsUniformsResizesAndCloses() {
        TestGame game = TestGame.start("veil");
        FlashlightConfig.COMMON.lightingStyle.set(FlashlightConfig.LightingStyle.HANDHELD_MOON);
        FlashlightConfig.CLIENT.postEnabled.set(true);
        ItemStack flashlight = TestGame.flashlight(ModItems.FLASHLIGHT.get(), 50_000, true);
        game.player.setItemInHand(InteractionHand.MAIN_HAND, flashlight);
        game.client.frame(0.0F);
        game.client.frame(0.0F);
        assertEquals(1, PostChain.created().size());
        PostChain chain = PostChain.created().get(0);
        assertEquals(List.of("flashlight:flashlight_beam", "blit"), chain.passes());
        // With the light on, Active is 1 and Brightness is 2.8. AspectRatio comes from the
        // starting 1280 x 720 window, about 1.778.
        assertEquals(1.0F, chain.uniforms().get("Active"));
        assertEquals(2.8F, chain.uniforms().get("Brightness"), 1e-6);
        assertEquals(1280.0F / 720.0F, chain.uniforms().get("AspectRatio"), 1e-6);

        // Turning the light off zeroes both uniforms but keeps the chain. A resize reaches the
        // chain on the next frame.
        FlashlightItem.setOn(flashlight, false);
        game.client.frame(0.0F);
        assertEquals(0.0F, chain.uniforms().get("Active"));
        assertEquals(0.0F, chain.uniforms().get("Brightness"));
        game.client.resizeWindow(1920, 1080);
        game.client.frame(0.0F);
        assertEquals(1920, chain.width());

        // A reload drops the chain and the next frame loads it again; logout closes it.
        game.client.reloadResources();
        // The reload closes the first chain. The next lit frame adds a second chain to the record,
        // and disconnect closes that one.
        assertTrue(chain.isClosed());
        FlashlightItem.setOn(flashlight, true);
        game.client.frame(0.0F);
        assertEquals(2, PostChain.created().size());
        game.client.disconnect();
        assertTrue(PostChain.created().get(1).isClosed());
    }
}
