/*
 * Client-only event wiring, split into two subscribers. The mod-bus subscriber registers the
 * curios toggle key, the charger menu screen and a resource-reload hook for the post shader. The
 * game-bus subscriber polls the key on input, drives per-frame rendering and clears client caches
 * on logout. Every render-stage event reaches the cone renderer, which filters stages itself. At
 * the after-particles stage the light bridge updates first, and the post shader runs at the
 * after-weather stage.
 */
package com.quabero.flashlight.client;

import com.quabero.flashlight.FlashlightMod;
import com.quabero.flashlight.client.gui.FlashlightChargerScreen;
import com.quabero.flashlight.registry.ModMenus;

import net.minecraft.server.packs.resources.ResourceManagerReloadListener;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.client.event.RegisterClientReloadListenersEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;

/** Client entry: registers the toggle key, the charger screen, and the held-flashlight cone overlay. */
public final class FlashlightClientEvents {
    private FlashlightClientEvents() {}

    /**
     * The mod bus carries registration events that fire once during loading.
     */
    @EventBusSubscriber(modid = FlashlightMod.MOD_ID, value = Dist.CLIENT, bus = EventBusSubscriber.Bus.MOD)
    public static final class ModBus {
        private ModBus() {}

        @SubscribeEvent
        public static void registerKeys(RegisterKeyMappingsEvent event) {
            event.register(FlashlightKeyMappings.TOGGLE_CURIOS_FLASHLIGHT);
        }

        @SubscribeEvent
        public static void registerScreens(RegisterMenuScreensEvent event) {
            event.register(ModMenus.FLASHLIGHT_CHARGER.get(), FlashlightChargerScreen::new);
        }

        @SubscribeEvent
        public static void registerReloadListeners(RegisterClientReloadListenersEvent event) {
            // The cast picks the single-method reload interface so the lambda compiles. It then
            // runs on every client resource reload.
            event.registerReloadListener((ResourceManagerReloadListener) rm -> FlashlightPostShader.onResourceReload());
        }
    }

    /**
     * No bus is given, so this subscriber listens on the game bus.
     */
    @EventBusSubscriber(modid = FlashlightMod.MOD_ID, value = Dist.CLIENT)
    public static final class GameBus {
        private GameBus() {}

        @SubscribeEvent
        public static void onKeyInput(InputEvent.Key event) {
            FlashlightKeyMappings.handleInput();
        }

        @SubscribeEvent
        public static void onRenderLevel(RenderLevelStageEvent event) {
            // Sync light state before the cone is drawn.
            if (event.getStage() == RenderLevelStageEvent.Stage.AFTER_PARTICLES) {
                VeilBridge.update(event.getPartialTick().getGameTimeDeltaPartialTick(false));
            }
            // Called for every stage; the renderer returns early unless the stage is
            // AFTER_PARTICLES.
            FlashlightConeRenderer.render(event);
            // Post shader pass runs at AFTER_WEATHER.
            if (event.getStage() == RenderLevelStageEvent.Stage.AFTER_WEATHER) {
                FlashlightPostShader.render(event.getPartialTick().getGameTimeDeltaPartialTick(false));
            }
        }

        @SubscribeEvent
        public static void onClientDisconnect(ClientPlayerNetworkEvent.LoggingOut event) {
            // Drops the per-player cached light, cone and shader state so none of it carries over
            // to the next world or server.
            VeilBridge.clearAll();
            FlashlightConeRenderer.clearCache();
            FlashlightPostShader.clear();
        }
    }
}
