/*
 * Keeps one Veil area light, the spot, for each player whose flashlight beam is visible, plus
 * optional point lights at the eye (muzzle) and at the block the beam hits (splash), each tracked
 * by player UUID in its own handle map. update runs each frame: it reads the config, walks the
 * level's players, creates or refreshes each player's lights, frees muzzle and splash lights that
 * are off or not needed, then frees handles for players not seen that frame. The maps own the
 * handles; clearAll frees them all and runs whenever there is no level or no light renderer.
 */
package com.quabero.flashlight.client;

import com.quabero.flashlight.compat.CuriosCompat;
import com.quabero.flashlight.config.FlashlightConfig;
import com.quabero.flashlight.item.FlashlightItem;
import com.quabero.flashlight.item.FlashlightStackStats;

import foundry.veil.api.client.render.VeilRenderSystem;
import foundry.veil.api.client.render.light.data.AreaLightData;
import foundry.veil.api.client.render.light.data.LightData;
import foundry.veil.api.client.render.light.data.PointLightData;
import foundry.veil.api.client.render.light.renderer.LightRenderHandle;
import foundry.veil.api.client.render.light.renderer.LightRenderer;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.ModList;

import org.joml.Vector3d;

/**
 * Registers Veil lights (spot, optional muzzle and impact splash) per player with a visible
 * flashlight beam. Only reached through {@link VeilBridge} when Veil is present.
 */
final class VeilFlashlightLights {

    /**
     * An entry exists only once addLight has returned a handle; each use still checks isValid and
     * builds a new light when the stored handle is no longer valid.
     */
    private static final Map<UUID, LightRenderHandle<AreaLightData>> ACTIVE_SPOT = new HashMap<>();
    private static final Map<UUID, LightRenderHandle<PointLightData>> ACTIVE_MUZZLE = new HashMap<>();
    private static final Map<UUID, LightRenderHandle<PointLightData>> ACTIVE_SPLASH = new HashMap<>();

    private VeilFlashlightLights() {}

    static void update(float partialTick) {
        Minecraft mc = Minecraft.getInstance();
        // Without a level nothing is lit, and freeing here stops handles outliving the world.
        if (mc.level == null) {
            clearAll();
            return;
        }

        LightRenderer renderer;
        try {
            renderer = VeilRenderSystem.renderer().getLightRenderer();
        } catch (Throwable t) {
            // Any failure to reach the light renderer is treated like having none.
            clearAll();
            return;
        }
        if (renderer == null) {
            clearAll();
            return;
        }

        // Config is read once per frame rather than once per player.
        float brightness = FlashlightConfig.sget(FlashlightConfig.CLIENT.veilBrightness).floatValue();
        boolean muzzleEnabled = FlashlightConfig.sget(FlashlightConfig.CLIENT.veilMuzzleLight);
        float muzzleRadius = FlashlightConfig.sget(FlashlightConfig.CLIENT.veilMuzzleRadius).floatValue();
        float muzzleBrightness = FlashlightConfig.sget(FlashlightConfig.CLIENT.veilMuzzleBrightness).floatValue();
        boolean splashEnabled = FlashlightConfig.sget(FlashlightConfig.CLIENT.veilImpactSplash);
        float splashRadius = FlashlightConfig.sget(FlashlightConfig.CLIENT.veilImpactSplashRadius).floatValue();
        float splashBrightness = FlashlightConfig.sget(FlashlightConfig.CLIENT.veilImpactSplashBrightness).floatValue();
        double splashNearFade = FlashlightConfig.sget(FlashlightConfig.CLIENT.veilImpactSplashNearFade);
        double spotNearFade = FlashlightConfig.sget(FlashlightConfig.CLIENT.veilSpotNearFade);
        double spotNearFadeFloor = FlashlightConfig.sget(FlashlightConfig.CLIENT.veilSpotNearFadeFloor);

        // UUIDs of players lit this frame; pruneStale frees every handle whose player is missing
        // here, such as one who turned the light off or left.
        Set<UUID> seen = new HashSet<>();
        for (Player player : mc.level.players()) {
            if (!hasVisibleBeam(player)) {
                continue;
            }
            seen.add(player.getUUID());
            ItemStack stack = findActiveStack(player);
            FlashlightStackStats stats = FlashlightStackStats.of(stack);

            // The beam length is both the spot's reach here and, as maxBeam, the raycast limit.
            float distance = stats.beamLength();
            // The config holds degrees, while the angle passed to the spot light is in radians.
            float angle = (float) Math.toRadians(stats.veilConeDegrees());

            double maxBeam = stats.beamLength();
            Vec3 eye = player.getEyePosition(partialTick);
            Vec3 look = player.getViewVector(partialTick).normalize();

            // Raycast only when we need the hit — either for the splash light or for
            // near-field spot fade. Otherwise keep the no-raycast fast path.
            Vec3 hit = (splashEnabled || spotNearFade > 0.0) ? raycastBeamHit(mc, player, eye, look, maxBeam) : null;
            // Infinity stands in for no hit; both uses below also require hit to be non-null.
            double hitDist = hit != null ? hit.distanceTo(eye) : Double.POSITIVE_INFINITY;

            // Dim the spot when the beam hits a surface close to the eye, down to the configured floor.
            float spotScale = 1.0f;
            if (spotNearFade > 0.0 && hit != null) {
                // Worked example: with a fade distance of 4 and a floor of 0.2, a hit at 1 gives t
                // = 0.25 and a scale of 0.2 + 0.8 * 0.25 = 0.4; a hit at 4 or farther gives 1.
                double t = Math.min(1.0, hitDist / spotNearFade);
                spotScale = (float) (spotNearFadeFloor + (1.0 - spotNearFadeFloor) * t);
            }
            updateSpot(renderer, player.getUUID(), eye, look, brightness * spotScale, distance, angle,
                    stats.tintR(), stats.tintG(), stats.tintB());

            // With the muzzle option off, any muzzle light from earlier frames is freed rather
            // than left in place.
            if (muzzleEnabled) {
                updateMuzzle(renderer, player.getUUID(), eye, muzzleBrightness, muzzleRadius);
            } else {
                freeMuzzle(player.getUUID());
            }

            if (splashEnabled && hit != null) {
                // A fade distance of zero or less turns fading off; otherwise, with a fade
                // distance of 2, a hit at 0.5 scales both brightness and radius by 0.25.
                float scale = splashNearFade <= 0.0 ? 1.0f : (float) Math.min(1.0, hitDist / splashNearFade);
                // A splash scaled almost to nothing is freed instead of kept as a zero-strength
                // light.
                if (scale > 0.001f) {
                    updateSplash(renderer, player.getUUID(), hit, splashBrightness * scale, splashRadius * scale);
                } else {
                    freeSplash(player.getUUID());
                }
            } else {
                freeSplash(player.getUUID());
            }
        }

        // Pruning runs after the loop so only players absent from this frame's pass lose their
        // lights.
        pruneStale(ACTIVE_SPOT, seen);
        pruneStale(ACTIVE_MUZZLE, seen);
        pruneStale(ACTIVE_SPLASH, seen);
    }

    /** Cast a ray along the beam axis and return the nearest solid-block hit, or null. */
    private static Vec3 raycastBeamHit(Minecraft mc, Player player, Vec3 eye, Vec3 look, double maxBeam) {
        if (mc.level == null) return null;
        Vec3 end = eye.add(look.scale(maxBeam));
        // Only block collision shapes stop the ray; fluids are ignored and the player is the
        // context entity.
        BlockHitResult hit = mc.level.clip(new ClipContext(eye, end,
                ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, player));
        // A miss yields null, which skips the splash and the near-field spot fade.
        return hit.getType() == HitResult.Type.BLOCK ? hit.getLocation() : null;
    }

    /**
     * Frees each still-valid handle and then empties the map; a second call finds empty maps and
     * does nothing.
     */
    static void clearAll() {
        for (LightRenderHandle<AreaLightData> handle : ACTIVE_SPOT.values()) {
            if (handle.isValid()) {
                handle.free();
            }
        }
        ACTIVE_SPOT.clear();
        for (LightRenderHandle<PointLightData> handle : ACTIVE_MUZZLE.values()) {
            if (handle.isValid()) handle.free();
        }
        ACTIVE_MUZZLE.clear();
        for (LightRenderHandle<PointLightData> handle : ACTIVE_SPLASH.values()) {
            if (handle.isValid()) handle.free();
        }
        ACTIVE_SPLASH.clear();
    }

    /**
     * Reuses the player's valid spot handle by changing its data in place and marking it dirty;
     * otherwise builds new light data and registers it with the renderer.
     */
    private static void updateSpot(LightRenderer renderer, UUID id, Vec3 eye, Vec3 look,
                                   float brightness, float distance, float angle,
                                   float tintR, float tintG, float tintB) {
        // Warm base colour multiplied by the stack's tint.
        float r = 1.00f * tintR;
        float g = 0.97f * tintG;
        float b = 0.82f * tintB;

        LightRenderHandle<AreaLightData> handle = ACTIVE_SPOT.get(id);
        if (handle != null && handle.isValid()) {
            AreaLightData data = handle.getLightData();
            data.setColor(r, g, b)
                    .setBrightness(brightness)
                    .setDistance(distance)
                    .setAngle(angle);
            applySpotTransform(data, eye, look);
            handle.markDirty();
        } else {
            AreaLightData data = new AreaLightData()
                    .setColor(r, g, b)
                    .setBrightness(brightness)
                    .setDistance(distance)
                    .setAngle(angle);
            // The size is set only when the light is created; a reused light keeps it.
            data.setSize(0.05f, 0.05f);
            applySpotTransform(data, eye, look);
            handle = renderer.addLight(data);
            // No handle means nothing is stored, so the next frame tries to add the light again.
            if (handle == null) {
                return;
            }
            ACTIVE_SPOT.put(id, handle);
        }
    }

    /**
     * Same reuse-or-create pattern as the spot; the warm colour is set only when the light is
     * created and carries no stack tint.
     */
    private static void updateMuzzle(LightRenderer renderer, UUID id, Vec3 eye,
                                     float brightness, float radius) {
        LightRenderHandle<PointLightData> handle = ACTIVE_MUZZLE.get(id);
        if (handle != null && handle.isValid()) {
            PointLightData data = handle.getLightData();
            data.setBrightness(brightness).setRadius(radius);
            ((Vector3d) data.getPosition()).set(eye.x, eye.y, eye.z);
            handle.markDirty();
        } else {
            PointLightData data = new PointLightData()
                    .setColor(1.00f, 0.97f, 0.82f)
                    .setBrightness(brightness)
                    .setRadius(radius);
            ((Vector3d) data.getPosition()).set(eye.x, eye.y, eye.z);
            handle = renderer.addLight(data);
            if (handle == null) return;
            ACTIVE_MUZZLE.put(id, handle);
        }
    }

    private static void freeMuzzle(UUID id) {
        // Removing first drops the map entry even when the handle is already invalid.
        LightRenderHandle<PointLightData> handle = ACTIVE_MUZZLE.remove(id);
        if (handle != null && handle.isValid()) handle.free();
    }

    /**
     * Same reuse-or-create pattern as the muzzle, but placed at the beam's hit point.
     */
    private static void updateSplash(LightRenderer renderer, UUID id, Vec3 pos,
                                     float brightness, float radius) {
        LightRenderHandle<PointLightData> handle = ACTIVE_SPLASH.get(id);
        if (handle != null && handle.isValid()) {
            PointLightData data = handle.getLightData();
            data.setBrightness(brightness).setRadius(radius);
            ((Vector3d) data.getPosition()).set(pos.x, pos.y, pos.z);
            handle.markDirty();
        } else {
            // A new splash light gets the same warm colour as the muzzle light.
            PointLightData data = new PointLightData()
                    .setColor(1.00f, 0.97f, 0.82f)
                    .setBrightness(brightness)
                    .setRadius(radius);
            ((Vector3d) data.getPosition()).set(pos.x, pos.y, pos.z);
            handle = renderer.addLight(data);
            if (handle == null) return;
            ACTIVE_SPLASH.put(id, handle);
        }
    }

    private static void freeSplash(UUID id) {
        LightRenderHandle<PointLightData> handle = ACTIVE_SPLASH.remove(id);
        if (handle != null && handle.isValid()) handle.free();
    }

    private static <T extends LightData> void pruneStale(
            Map<UUID, LightRenderHandle<T>> map, Set<UUID> seen) {
        // An explicit iterator allows entries to be removed while walking the map.
        Iterator<Map.Entry<UUID, LightRenderHandle<T>>> it = map.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<UUID, LightRenderHandle<T>> entry = it.next();
            if (!seen.contains(entry.getKey())) {
                if (entry.getValue().isValid()) entry.getValue().free();
                it.remove();
            }
        }
    }

    /**
     * Places the Veil spot light at the eye and aims it along the view vector.
     */
    private static void applySpotTransform(AreaLightData data, Vec3 eye, Vec3 look) {
        // The light sits at the eye, so the beam starts where the player looks from.
        data.getPosition().set(eye.x, eye.y, eye.z);

        float dx = (float) -look.x;
        float dy = (float) -look.y;
        float dz = (float) -look.z;

        float upX = 0f;
        float upY = 1f;
        float upZ = 0f;
        // Near vertical, the view vector almost lines up with +Y, which is why the up vector is
        // switched.
        if (Math.abs(look.y) > 0.999d) {
            // Looking straight up/down — pick a horizontal up vector instead of ±Y to avoid lookAlong NaN.
            upX = 0f; upY = 0f; upZ = look.y > 0 ? 1f : -1f;
        }

        data.getOrientation().identity().lookAlong(dx, dy, dz, upX, upY, upZ);
    }

    /**
     * The curios check is worked out first, because it decides the result under curiosOnly and is
     * one of the options otherwise.
     */
    private static boolean hasVisibleBeam(Player player) {
        // With curios-only set, only a lit flashlight in a curios slot counts.
        boolean curios = FlashlightConfig.sget(FlashlightConfig.COMMON.curiosBeam) && ModList.get().isLoaded("curios")
                && CuriosCompat.hasLitFlashlightEquipped(player);

        if (FlashlightConfig.sget(FlashlightConfig.COMMON.curiosOnly)) {
            return curios;
        }

        // Without curiosOnly, a lit flashlight in either hand or in a curios slot gives a visible
        // beam.
        return isLitFlashlight(player.getMainHandItem()) || isLitFlashlight(player.getOffhandItem()) || curios;
    }

    private static boolean isLitFlashlight(ItemStack stack) {
        return stack.getItem() instanceof FlashlightItem && FlashlightItem.isOn(stack);
    }

    /**
     * Same order as the post shader: main hand, offhand, then curios. Hands are skipped with
     * curiosOnly set, as in hasVisibleBeam. Returns ItemStack.EMPTY when none is lit.
     */
    private static ItemStack findActiveStack(Player player) {
        // With curiosOnly set, both hand checks fail and only curios can supply the stack.
        boolean hands = !FlashlightConfig.sget(FlashlightConfig.COMMON.curiosOnly);
        ItemStack main = player.getMainHandItem();
        if (hands && isLitFlashlight(main)) return main;
        ItemStack off = player.getOffhandItem();
        if (hands && isLitFlashlight(off)) return off;
        // Curios are searched only when the curios beam option is on and the mod is loaded,
        // matching hasVisibleBeam.
        if (FlashlightConfig.sget(FlashlightConfig.COMMON.curiosBeam) && ModList.get().isLoaded("curios")) {
            ItemStack c = CuriosCompat.findFirstLitFlashlight(player);
            if (!c.isEmpty()) return c;
        }
        return ItemStack.EMPTY;
    }
}
