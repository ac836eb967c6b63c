/*
 * Draws a translucent light cone in front of each player in the client level who holds or wears a
 * lit flashlight, once per frame at the after-particles stage. For each such player it picks the
 * active stack and reads its length, spread and tint. It can shorten the cone to the first block a
 * ray hits, then emits additive triangle fans: an outer cone, a narrow core and an optional wider
 * bloom. The ray result is cached per player UUID for a single game tick and dimension. At the
 * start of each frame the cache drops players no longer in the level.
 */
package com.quabero.flashlight.client;

import com.quabero.flashlight.compat.CuriosCompat;
import com.quabero.flashlight.config.FlashlightConfig;
import com.quabero.flashlight.item.FlashlightItem;
import com.quabero.flashlight.item.FlashlightStackStats;
import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.ModList;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;

import org.joml.Matrix4f;

/** Client-side additive beam-cone overlay. */
public final class FlashlightConeRenderer {
    /**
     * Rim points per fan. The loop emits SEGMENTS + 1 points, so the last one repeats the first
     * angle and closes the fan.
     */
    private static final int SEGMENTS = 24;
    /**
     * Holds one ray-clipped length per player UUID, valid only for the game tick and dimension
     * stored with it.
     */
    private static final Map<UUID, ConeLengthCache> LENGTH_CACHE = new HashMap<>();

    private FlashlightConeRenderer() {}

    public static void render(RenderLevelStageEvent event) {
        // The caller invokes this for every render stage; acting only at AFTER_PARTICLES makes it
        // draw once per frame.
        if (!FlashlightConfig.sget(FlashlightConfig.CLIENT.visibleCone)
                || event.getStage() != RenderLevelStageEvent.Stage.AFTER_PARTICLES) {
            return;
        }
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.level == null || minecraft.player == null) {
            return;
        }
        float partialTick = event.getPartialTick().getGameTimeDeltaPartialTick(false);
        long gameTime = minecraft.level.getGameTime();
        pruneLengthCache(minecraft);

        // Additive blending (source alpha, one) brightens whatever is behind the cone. Depth
        // testing keeps walls in front of it, while depth writes stay off so overlapping cones do
        // not cut each other out. Culling is disabled so the inside faces show when looking down
        // the beam.
        RenderSystem.enableBlend();
        RenderSystem.enableDepthTest();
        RenderSystem.depthMask(false);
        RenderSystem.blendFunc(GlStateManager.SourceFactor.SRC_ALPHA, GlStateManager.DestFactor.ONE);
        RenderSystem.disableCull();
        RenderSystem.setShader(GameRenderer::getPositionColorShader);

        PoseStack poseStack = event.getPoseStack();
        Vec3 camera = event.getCamera().getPosition();
        // Vertices are built in world coordinates, so the pose is shifted by the negative camera
        // position; the pose is popped after the loop.
        poseStack.pushPose();
        poseStack.translate(-camera.x, -camera.y, -camera.z);

        for (Player player : minecraft.level.players()) {
            boolean localPlayer = player == minecraft.player;
            if (localPlayer && !FlashlightConfig.sget(FlashlightConfig.CLIENT.showOwnCone)) {
                continue;
            }
            if (!hasVisibleBeam(player)) {
                continue;
            }
            renderCone(poseStack, player, partialTick, gameTime);
        }

        // Restores cull, depth writes and default blending so later render passes see the usual
        // state.
        poseStack.popPose();
        RenderSystem.enableCull();
        RenderSystem.depthMask(true);
        RenderSystem.defaultBlendFunc();
        RenderSystem.disableBlend();
    }

    public static void clearCache() {
        LENGTH_CACHE.clear();
    }

    /** Lit flashlight in either hand, or a lit curios flashlight when enabled; curiosOnly restricts to curios. */
    private static boolean hasVisibleBeam(Player player) {
        // CuriosCompat is called only after the option check and the curios load check pass.
        boolean curios = FlashlightConfig.sget(FlashlightConfig.COMMON.curiosBeam)
                && ModList.get().isLoaded("curios")
                && CuriosCompat.hasLitFlashlightEquipped(player);
        if (FlashlightConfig.sget(FlashlightConfig.COMMON.curiosOnly)) {
            return curios;
        }
        return isLitFlashlight(player.getMainHandItem())
                || isLitFlashlight(player.getOffhandItem())
                || curios;
    }

    private static boolean isLitFlashlight(ItemStack stack) {
        return stack.getItem() instanceof FlashlightItem && FlashlightItem.isOn(stack);
    }

    /**
     * Priority is main hand, then off hand, then the first lit curios flashlight. Hands are skipped
     * with curiosOnly set, as in hasVisibleBeam. Returns EMPTY if none is found.
     */
    private static ItemStack findActiveStack(Player player) {
        boolean hands = !FlashlightConfig.sget(FlashlightConfig.COMMON.curiosOnly);
        ItemStack main = player.getMainHandItem();
        if (hands && isLitFlashlight(main)) {
            return main;
        }
        ItemStack off = player.getOffhandItem();
        if (hands && isLitFlashlight(off)) {
            return off;
        }
        if (FlashlightConfig.sget(FlashlightConfig.COMMON.curiosBeam)
                && ModList.get().isLoaded("curios")) {
            ItemStack c = CuriosCompat.findFirstLitFlashlight(player);
            if (!c.isEmpty()) {
                return c;
            }
        }
        return ItemStack.EMPTY;
    }

    private static void renderCone(PoseStack poseStack, Player player, float partialTick, long gameTime) {
        // The apex sits 0.35 blocks ahead of the eyes so the cone does not start inside the
        // viewer's camera.
        Vec3 direction = player.getViewVector(partialTick).normalize();
        Vec3 apex = player.getEyePosition(partialTick).add(direction.scale(0.35));
        FlashlightStackStats stats = FlashlightStackStats.of(findActiveStack(player));
        double length = getConeLength(player, apex, direction, gameTime, stats.beamLength());
        // The radius grows with length. For example, length 20 and spread 1 give 20 × 0.13 = 2.6,
        // while very short or narrow beams clamp to 0.12.
        double radius = Math.max(0.12, length * 0.13 * stats.beamSpread());
        float tintR = stats.tintR();
        float tintG = stats.tintG();
        float tintB = stats.tintB();

        // A reference vector nearly parallel to the view would make the cross product degenerate,
        // so world Z replaces world Y when looking almost straight up or down. The resulting right
        // and up are unit vectors perpendicular to the view and to each other, and they span the
        // base circle.
        Vec3 upReference = Math.abs(direction.y) > 0.95 ? new Vec3(0.0, 0.0, 1.0) : new Vec3(0.0, 1.0, 0.0);
        Vec3 right = upReference.cross(direction).normalize();
        Vec3 up = direction.cross(right).normalize();
        Vec3 baseCenter = apex.add(direction.scale(length));
        Matrix4f matrix = poseStack.last().pose();

        float outerOpacity = FlashlightConfig.sget(FlashlightConfig.CLIENT.coneOpacity).floatValue();
        float coreOpacity = FlashlightConfig.sget(FlashlightConfig.CLIENT.coneCoreOpacity).floatValue();

        // The outer cone fades from full opacity at the apex to 0 at the rim. The core starts 0.15
        // further out, ends at 96% of the length, uses 28% of the radius and keeps a faint 0.04
        // alpha at its rim.
        renderConeFan(matrix, apex, baseCenter, right, up, radius, outerOpacity, 0.0F, tintR, tintG, tintB);
        renderConeFan(
                matrix,
                apex.add(direction.scale(0.15)),
                apex.add(direction.scale(length * 0.96)),
                right,
                up,
                radius * 0.28,
                coreOpacity,
                0.04F,
                tintR,
                tintG,
                tintB);

        // The bloom is a wider (125%) and fainter (45% of the outer opacity) shell that starts
        // half a block past the apex.
        if (FlashlightConfig.sget(FlashlightConfig.CLIENT.bloomCone)) {
            renderConeFan(
                    matrix,
                    apex.add(direction.scale(0.5)),
                    baseCenter,
                    right,
                    up,
                    radius * 1.25,
                    outerOpacity * 0.45F,
                    0.0F,
                    tintR,
                    tintG,
                    tintB);
        }
    }

    private static void renderConeFan(
            Matrix4f matrix,
            Vec3 apex,
            Vec3 baseCenter,
            Vec3 right,
            Vec3 up,
            double radius,
            float apexAlpha,
            float edgeAlpha,
            float tintR,
            float tintG,
            float tintB) {
        BufferBuilder buffer = Tesselator.getInstance()
                .begin(VertexFormat.Mode.TRIANGLE_FAN, DefaultVertexFormat.POSITION_COLOR);
        // Apex and rim colors are slightly warm, with green and blue scaled below red, before the
        // stack tint multiplies them.
        buffer.addVertex(matrix, (float) apex.x, (float) apex.y, (float) apex.z)
                .setColor(1.0F * tintR, 0.97F * tintG, 0.78F * tintB, apexAlpha);
        for (int i = 0; i <= SEGMENTS; i++) {
            // When i is 0 the angle is 0, and when i equals SEGMENTS it is 2π, which lands on the
            // same rim point.
            double angle = Math.PI * 2.0 * i / SEGMENTS;
            Vec3 point = baseCenter
                    .add(right.scale(Math.cos(angle) * radius))
                    .add(up.scale(Math.sin(angle) * radius));
            buffer.addVertex(matrix, (float) point.x, (float) point.y, (float) point.z)
                    .setColor(1.0F * tintR, 0.98F * tintG, 0.82F * tintB, edgeAlpha);
        }
        BufferUploader.drawWithShader(buffer.buildOrThrow());
    }

    private static double getConeLength(Player player, Vec3 apex, Vec3 direction, long gameTime, double configuredLength) {
        // With occlusion off, the cone always uses the stack's full beam length and nothing is
        // cached.
        if (!FlashlightConfig.sget(FlashlightConfig.COMMON.raycastOcclusion)) {
            return configuredLength;
        }
        ConeLengthCache cached = LENGTH_CACHE.get(player.getUUID());
        // The dimension check keeps a value cached in another dimension from being reused when the
        // game time happens to match.
        if (cached != null && cached.gameTime == gameTime && cached.dimension.equals(player.level().dimension())) {
            return cached.length;
        }
        // The ray runs from the apex to the full length against block collision shapes and ignores
        // fluids, so water never shortens the beam.
        BlockHitResult hit = player.level().clip(new ClipContext(
                apex,
                apex.add(direction.scale(configuredLength)),
                ClipContext.Block.COLLIDER,
                ClipContext.Fluid.NONE,
                player));
        // A block hit shortens the cone to the hit distance, clamped between 1 and the configured
        // length. For example, a wall 0.4 blocks away still yields a 1-block cone.
        double length = hit.getType() != HitResult.Type.BLOCK
                ? configuredLength
                : Math.max(1.0, Math.min(configuredLength, hit.getLocation().distanceTo(apex)));
        LENGTH_CACHE.put(player.getUUID(), new ConeLengthCache(gameTime, player.level().dimension(), length));
        return length;
    }

    private static void pruneLengthCache(Minecraft minecraft) {
        if (LENGTH_CACHE.isEmpty() || minecraft.level == null) {
            return;
        }
        // Removes entries whose players are no longer in the client level, so players who leave do
        // not keep cache entries alive.
        LENGTH_CACHE.keySet().removeIf(id -> minecraft.level.getPlayerByUUID(id) == null);
    }

    private record ConeLengthCache(long gameTime, ResourceKey<Level> dimension, double length) {}
}
