/*
 * Draws a screen-space flashlight beam cone over the main render target, but only under the
 * handheld lighting style with the client post option on. render is the per-frame entry: it finds
 * the local player's lit flashlight stack, builds the post chain on first need, resizes it when
 * the target size changes, pushes the beam uniforms, processes the chain and rebinds the main
 * target. The chain, its last known size and a load-failure latch are shared static state.
 * onResourceReload closes the chain and clears the latch so the next frame retries, while clear
 * only closes it.
 */
package com.quabero.flashlight.client;

import com.quabero.flashlight.FlashlightMod;
import com.quabero.flashlight.compat.CuriosCompat;
import com.quabero.flashlight.config.FlashlightConfig;
import com.quabero.flashlight.item.FlashlightItem;
import com.quabero.flashlight.item.FlashlightStackStats;

import java.io.IOException;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.PostChain;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.fml.ModList;

public final class FlashlightPostShader {

    /**
     * Resolved through the resource manager each time ensureLoaded builds the chain.
     */
    private static final ResourceLocation CHAIN =
            ResourceLocation.fromNamespaceAndPath("flashlight", "shaders/post/flashlight_beam.json");

    /**
     * Null until ensureLoaded succeeds, and null again after closeChain; render relies on this to
     * tell whether the pass is running.
     */
    private static PostChain chain;
    /**
     * Size last handed to chain.resize; render compares the current target size against these and
     * lastHeight every frame.
     */
    private static int lastWidth;
    private static int lastHeight;
    /**
     * Latch set after a failed build so ensureLoaded neither retries nor logs again every frame;
     * only onResourceReload clears it.
     */
    private static boolean loadFailed;

    private FlashlightPostShader() {}

    public static void onResourceReload() {
        closeChain();
        loadFailed = false;
    }

    /**
     * Unlike onResourceReload this leaves loadFailed set, so a chain that failed to load stays off
     * until resources reload.
     */
    public static void clear() {
        closeChain();
    }

    public static void render(float partialTick) {
        if (FlashlightConfig.sget(FlashlightConfig.COMMON.lightingStyle) != FlashlightConfig.LightingStyle.HANDHELD_MOON) {
            return;
        }
        if (!FlashlightConfig.sget(FlashlightConfig.CLIENT.postEnabled)) {
            return;
        }

        Minecraft mc = Minecraft.getInstance();
        if (mc.level == null || mc.player == null) {
            return;
        }

        // Null level or player was ruled out above, so findActiveStack always gets a real player.
        ItemStack active = findActiveStack(mc.player);
        boolean hasBeam = !active.isEmpty();
        // Once the chain is loaded it keeps running, with the beam marked inactive when off.
        if (!hasBeam && chain == null) {
            return;
        }

        if (!ensureLoaded(mc)) {
            return;
        }

        int w = mc.getMainRenderTarget().width;
        int h = mc.getMainRenderTarget().height;
        if (w != lastWidth || h != lastHeight) {
            chain.resize(w, h);
            lastWidth = w;
            lastHeight = h;
        }

        // With no beam, active is ItemStack.EMPTY; its stats still feed the tint uniforms below.
        FlashlightStackStats stats = FlashlightStackStats.of(active);

        float brightness = hasBeam ? FlashlightConfig.sget(FlashlightConfig.CLIENT.postBrightness).floatValue() : 0f;

        float coneRadius = hasBeam ? computeConeRadius(stats) : 0.35f;
        // Edge is 1.8 times the cone radius, capped at 0.9: a cone of 0.345 gives 0.621, while
        // 0.57 would give 1.026 and is capped.
        float edgeRadius = Math.min(0.9f, coneRadius * 1.8f);
        // A zero height would divide by zero, so a square aspect is used instead.
        float aspect = h > 0 ? (float) w / h : 1.0f;
        float lift = hasBeam ? FlashlightConfig.sget(FlashlightConfig.CLIENT.postLift).floatValue() : 0f;

        chain.setUniform("Brightness", brightness);
        chain.setUniform("Lift", lift);
        chain.setUniform("ConeRadius", coneRadius);
        chain.setUniform("EdgeRadius", edgeRadius);
        chain.setUniform("Active", hasBeam ? 1.0f : 0.0f);
        chain.setUniform("TintR", stats.tintR());
        chain.setUniform("TintG", stats.tintG());
        chain.setUniform("TintB", stats.tintB());
        chain.setUniform("AspectRatio", aspect);

        chain.process(partialTick);
        // The chain's passes write to their own targets, so the main target is bound for writing
        // again for whatever renders next.
        mc.getMainRenderTarget().bindWrite(false);
    }

    private static float computeConeRadius(FlashlightStackStats stats) {
        double deg = stats.veilConeDegrees();
        // Map the cone angle to a screen-space radius; narrower cones give a tighter circle,
        // wider cones open toward a flood.
        float normalized = (float) Math.min(1.0, Math.max(0.05, deg / 60.0));
        // Worked example: 30 degrees gives 0.5 and a radius of 0.345; below 3 degrees the 0.05
        // floor gives 0.1425, and 60 degrees or more gives 0.57.
        return 0.12f + normalized * 0.45f;
    }

    private static boolean ensureLoaded(Minecraft mc) {
        if (chain != null) {
            return true;
        }
        if (loadFailed) {
            return false;
        }
        try {
            // If construction throws, chain stays null and the catch below sets the latch.
            chain = new PostChain(mc.getTextureManager(), mc.getResourceManager(), mc.getMainRenderTarget(), CHAIN);
            // Resizing and recording the size here means render's size check does not resize again
            // in the same frame.
            chain.resize(mc.getMainRenderTarget().width, mc.getMainRenderTarget().height);
            lastWidth = mc.getMainRenderTarget().width;
            lastHeight = mc.getMainRenderTarget().height;
            return true;
        } catch (IOException | RuntimeException e) {
            loadFailed = true;
            FlashlightMod.LOGGER.error("Failed to load flashlight post-process chain", e);
            return false;
        }
    }

    private static void closeChain() {
        if (chain != null) {
            chain.close();
            chain = null;
        }
        // The stored size is reset along with the chain; ensureLoaded records a fresh size after
        // the next build.
        lastWidth = 0;
        lastHeight = 0;
    }

    /**
     * Order is main hand, offhand, then curios; the hands are checked whatever the curiosOnly
     * setting.
     */
    private static ItemStack findActiveStack(Player player) {
        ItemStack main = player.getMainHandItem();
        if (isLit(main)) return main;
        ItemStack off = player.getOffhandItem();
        if (isLit(off)) return off;
        // CuriosCompat is reached only when the curios beam option is on and the curios mod is
        // loaded.
        if (FlashlightConfig.sget(FlashlightConfig.COMMON.curiosBeam) && ModList.get().isLoaded("curios")) {
            ItemStack c = CuriosCompat.findFirstLitFlashlight(player);
            if (!c.isEmpty()) return c;
        }
        return ItemStack.EMPTY;
    }

    private static boolean isLit(ItemStack stack) {
        return stack.getItem() instanceof FlashlightItem && FlashlightItem.isOn(stack);
    }
}
