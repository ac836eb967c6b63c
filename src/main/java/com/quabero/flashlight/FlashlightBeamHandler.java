/*
 * Casts server-side light from lit flashlights held or worn by players and maids by placing beam
 * blocks or auxiliary lights along the owner's view ray. Tick handlers check and drain batteries
 * every tick, and every update interval projectBeam collects a map of positions to light levels.
 * applyClaim records each position in OWNED_LIGHTS with every owner's level, so the world shows
 * the highest level, and replaceBeamCache then releases positions the owner's previous beam held
 * but the new one lacks. A light leaves the world only when its last owner releases it, and
 * removals in unloaded chunks wait in PENDING_CLEANUPS until the chunk loads. Leaving a level,
 * logout, dimension change, cloning and server stop each clear an owner's beam.
 */
package com.quabero.flashlight;

import com.quabero.flashlight.block.FlashlightBeamBlock;
import com.quabero.flashlight.compat.CuriosCompat;
import com.quabero.flashlight.compat.TouhouLittleMaidCompat;
import com.quabero.flashlight.config.FlashlightConfig;
import com.quabero.flashlight.item.FlashlightEnergyStorage;
import com.quabero.flashlight.item.FlashlightItem;
import com.quabero.flashlight.item.FlashlightStackStats;
import com.quabero.flashlight.registry.ModBlocks;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.ModList;
import net.neoforged.neoforge.common.world.AuxiliaryLightManager;
import net.neoforged.neoforge.event.entity.EntityLeaveLevelEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.level.ChunkEvent;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;
import net.neoforged.neoforge.event.tick.EntityTickEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

public final class FlashlightBeamHandler {
    /**
     * Delay of the scheduled tick that placeBlockLight books each time it places or refreshes a
     * beam block.
     */
    public static final int LIGHT_REFRESH_TICKS = 4;
    /**
     * Per owner UUID, the dimension and position-to-level claims of the last projected beam,
     * compared against the next beam so that dropped positions can be released.
     */
    private static final Map<UUID, BeamCache> LAST_BEAMS = new HashMap<>();
    /**
     * One entry per lit position per dimension, holding the backend actually used there and each
     * owner's requested level; the light in the world shows the highest of those levels.
     */
    private static final Map<LightPos, OwnedLight> OWNED_LIGHTS = new HashMap<>();
    /**
     * Removals that could not run because the chunk was unloaded, keyed by dimension and packed
     * chunk position.
     */
    private static final Map<ChunkKey, List<PendingCleanup>> PENDING_CLEANUPS = new HashMap<>();

    private FlashlightBeamHandler() {
    }

    public static void onPlayerTick(PlayerTickEvent.Post event) {
        Player player = event.getEntity();
        if (player.level().isClientSide()) {
            return;
        }

        ServerLevel level = (ServerLevel) player.level();
        // Evaluated on every tick, before the interval and config checks, because checking held
        // flashlights also drains their batteries and turns off empty ones, even while server
        // light is disabled.
        boolean active = hasActiveFlashlight(player);

        if (serverLightEnabled() && active) {
            // The beam is rebuilt only on ticks divisible by the interval; with an interval of 5,
            // that is ticks 0, 5, 10 and so on, and the lights placed last time stay lit in
            // between.
            if (player.tickCount % FlashlightConfig.sget(FlashlightConfig.COMMON.updateIntervalTicks) != 0) {
                return;
            }
            projectBeam(level, player);
        } else {
            // Runs each tick while inactive, but clearBeam returns at once once the cache entry
            // has been removed.
            clearBeam(level.getServer(), player.getUUID());
        }
    }

    /** Touhou Little Maid maids are not players, so they are handled via the entity tick. */
    public static void onEntityTick(EntityTickEvent.Post event) {
        // Players are excluded here because onPlayerTick already handles them.
        if (!(event.getEntity() instanceof LivingEntity entity) || entity instanceof Player) {
            return;
        }
        if (entity.level().isClientSide()) {
            return;
        }
        if (!TouhouLittleMaidCompat.isMaid(entity)) {
            return;
        }

        ServerLevel level = (ServerLevel) entity.level();
        boolean active = hasActiveFlashlightForMaid(entity);

        if (serverLightEnabled() && active) {
            if (entity.tickCount % FlashlightConfig.sget(FlashlightConfig.COMMON.updateIntervalTicks) != 0) {
                return;
            }
            projectBeam(level, entity);
        } else {
            clearBeam(level.getServer(), entity.getUUID());
        }
    }

    /** A maid that dies, is removed or unloads with its chunk ticks no more, so its claims go here. */
    public static void onEntityLeaveLevel(EntityLeaveLevelEvent event) {
        // Fires for every entity, players included; owners without a cached beam make clearBeam a
        // no-op.
        if (event.getLevel() instanceof ServerLevel level) {
            clearBeam(level.getServer(), event.getEntity().getUUID());
        }
    }

    public static void onPlayerLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
        Player player = event.getEntity();
        MinecraftServer server = player.getServer();
        if (server != null) {
            clearBeam(server, player.getUUID());
        }
    }

    public static void onPlayerChangedDimension(PlayerEvent.PlayerChangedDimensionEvent event) {
        Player player = event.getEntity();
        MinecraftServer server = player.getServer();
        if (server != null) {
            // Releases the claims in the old dimension at once; the next update in the new
            // dimension starts a fresh cache entry.
            clearBeam(server, player.getUUID());
        }
    }

    public static void onPlayerClone(PlayerEvent.Clone event) {
        Player original = event.getOriginal();
        // Claims are cleared under the original entity's UUID; the server comes from the new
        // entity, or from the original if the new one has none.
        MinecraftServer server = event.getEntity().getServer();
        if (server == null) {
            server = original.getServer();
        }
        if (server != null) {
            clearBeam(server, original.getUUID());
        }
    }

    public static void onChunkLoad(ChunkEvent.Load event) {
        if (!(event.getLevel() instanceof ServerLevel serverLevel)) {
            return;
        }
        ChunkKey key = new ChunkKey(serverLevel.dimension(), event.getChunk().getPos().toLong());
        // Removing the list first means each queued removal is replayed at most once.
        List<PendingCleanup> pending = PENDING_CLEANUPS.remove(key);
        if (pending == null) {
            return;
        }
        for (PendingCleanup entry : pending) {
            // Skips positions that were claimed again after being queued, so a light now owned by
            // a live beam is not erased.
            if (OWNED_LIGHTS.containsKey(new LightPos(serverLevel.dimension(), entry.pos()))) {
                continue;
            }
            performLightRemoval(serverLevel, entry.backend(), entry.pos());
        }
    }

    public static void onServerStopping(ServerStoppingEvent event) {
        // Lights are taken out of the world first, or auxiliary lights would be saved with their
        // chunks and stay lit after a restart. Loading a chunk replays its queued removals.
        for (UUID owner : new ArrayList<>(LAST_BEAMS.keySet())) {
            clearBeam(event.getServer(), owner);
        }
        // A copy again, since loading a chunk runs onChunkLoad, which removes that key from
        // PENDING_CLEANUPS.
        for (ChunkKey key : new ArrayList<>(PENDING_CLEANUPS.keySet())) {
            ServerLevel level = event.getServer().getLevel(key.dimension());
            if (level != null) {
                // Only loads the chunk; the removal itself happens in onChunkLoad when the load
                // event fires.
                level.getChunk(ChunkPos.getX(key.chunkPos()), ChunkPos.getZ(key.chunkPos()));
            }
        }
        // Anything still queued here, for example for a dimension getLevel no longer returns, is
        // dropped.
        LAST_BEAMS.clear();
        OWNED_LIGHTS.clear();
        PENDING_CLEANUPS.clear();
    }

    private static boolean isHoldingLitFlashlight(LivingEntity entity) {
        // The || short-circuits, so when the main hand holds a charged lit flashlight the offhand
        // one is neither drained nor turned off on that tick.
        return tickHeldFlashlight(entity, entity.getMainHandItem(), true)
                || tickHeldFlashlight(entity, entity.getOffhandItem(), false);
    }

    /**
     * Any lit, battery-backed flashlight in hand or (when enabled) via Curios.
     */
    private static boolean hasActiveFlashlight(Player player) {
        boolean hasCuriosFlashlight = FlashlightConfig.sget(FlashlightConfig.COMMON.curiosBeam)
                && ModList.get().isLoaded("curios")
                && CuriosCompat.tickLitFlashlights(player);

        // With curiosOnly set, held flashlights are not ticked at all, so they neither drain nor
        // switch off.
        if (FlashlightConfig.sget(FlashlightConfig.COMMON.curiosOnly)) {
            return hasCuriosFlashlight;
        }

        return isHoldingLitFlashlight(player) || hasCuriosFlashlight;
    }

    /** Active flashlight check for maids (hands + Curios + backpack inventory). */
    private static boolean hasActiveFlashlightForMaid(LivingEntity maid) {
        // Each of the three sources is evaluated on its own line, so all three are ticked every
        // tick; curiosOnly does not apply to maids.
        boolean curios = FlashlightConfig.sget(FlashlightConfig.COMMON.curiosBeam)
                && ModList.get().isLoaded("curios")
                && CuriosCompat.tickLitFlashlights(maid);
        boolean held = isHoldingLitFlashlight(maid);
        boolean backpack = TouhouLittleMaidCompat.tickLitFlashlights(maid);
        return curios || held || backpack;
    }

    private static boolean isLitFlashlight(ItemStack stack) {
        return stack.getItem() instanceof FlashlightItem && FlashlightItem.isOn(stack);
    }

    /**
     * Returns true only for a lit flashlight that still has charge after this tick's drain; a
     * flashlight that is or becomes empty is switched off and written back to its hand.
     */
    private static boolean tickHeldFlashlight(LivingEntity entity, ItemStack stack, boolean mainHand) {
        if (!isLitFlashlight(stack)) {
            return false;
        }

        if (!hasBatteryCharge(stack)) {
            // An already empty stack is switched off before any drain is tried.
            turnOffHeldFlashlight(entity, stack, mainHand);
            return false;
        }

        if (shouldDrainBattery(entity)) {
            drainBattery(stack);
            if (!hasBatteryCharge(stack)) {
                turnOffHeldFlashlight(entity, stack, mainHand);
                return false;
            }
        }

        return true;
    }

    private static boolean serverLightEnabled() {
        return FlashlightConfig.sget(FlashlightConfig.COMMON.lightingStyle) == FlashlightConfig.LightingStyle.REAL_LIGHT
                && FlashlightConfig.sget(FlashlightConfig.COMMON.realBeamLight);
    }

    public static boolean hasBatteryCharge(ItemStack stack) {
        // With batteries not required, every flashlight counts as charged.
        if (!FlashlightConfig.sget(FlashlightConfig.COMMON.requireBattery)) {
            return true;
        }
        if (FlashlightEnergyStorage.hasBattery(stack)) {
            return FlashlightEnergyStorage.getStored(stack) > 0;
        }
        if (FlashlightConfig.sget(FlashlightConfig.COMMON.batteryType) == FlashlightConfig.BatteryType.DURABILITY) {
            // A non-damageable stack always counts as charged; a damageable one counts as charged
            // while its damage is below max damage minus one, so with max damage 100 it is charged
            // from 0 to 98 and empty at 99.
            return !stack.isDamageableItem() || stack.getDamageValue() < maxBatteryDamage(stack);
        }
        // Reached when there is no energy battery and the battery type is not durability.
        return false;
    }

    public static void drainBattery(ItemStack stack) {
        if (FlashlightEnergyStorage.hasBattery(stack)) {
            double mul = FlashlightStackStats.of(stack).drainMultiplier();
            // Rounds the scaled drain and drains at least 1; with 10 per interval and a multiplier
            // of 0.25, 2.5 rounds to 3, and a multiplier of 0.01 still drains 1.
            int amt = Math.max(1, (int) Math.round(energyDrainPerInterval() * mul));
            FlashlightEnergyStorage.drain(stack, amt);
            return;
        }
        if (FlashlightConfig.sget(FlashlightConfig.COMMON.batteryType) == FlashlightConfig.BatteryType.DURABILITY
                && stack.isDamageableItem()) {
            // Capped at maxBatteryDamage, so draining never pushes the stack to its max damage.
            stack.setDamageValue(Math.min(stack.getDamageValue() + 1, maxBatteryDamage(stack)));
        }
    }

    /** Returns the lit flashlight stack used for beam stats (hand slot or Curios slot). */
    private static ItemStack findActiveFlashlightStack(LivingEntity owner) {
        // Order: main hand, offhand, Curios. Only the lit flag is checked, and Curios is searched
        // even when curiosBeam is off. A player's hands are skipped with curiosOnly set, as in
        // hasActiveFlashlight.
        boolean hands = !(owner instanceof Player && FlashlightConfig.sget(FlashlightConfig.COMMON.curiosOnly));
        ItemStack main = owner.getMainHandItem();
        if (hands && main.getItem() instanceof FlashlightItem && FlashlightItem.isOn(main)) {
            return main;
        }
        ItemStack off = owner.getOffhandItem();
        if (hands && off.getItem() instanceof FlashlightItem && FlashlightItem.isOn(off)) {
            return off;
        }
        if (ModList.get().isLoaded("curios")) {
            ItemStack curio = CuriosCompat.findFirstLitFlashlight(owner);
            if (!curio.isEmpty()) {
                return curio;
            }
        }
        // A maid's backpack flashlight is not searched, so a beam lit only from the backpack gets
        // the stats of this empty stack.
        return ItemStack.EMPTY;
    }

    public static int energyDrainPerInterval() {
        int lifeSeconds = FlashlightConfig.sget(FlashlightConfig.COMMON.batteryLifeSeconds);
        // Zero or a negative value keeps the fixed per-interval drain from config.
        if (lifeSeconds <= 0) {
            return FlashlightConfig.sget(FlashlightConfig.COMMON.energyDrainPerInterval);
        }
        int capacity = FlashlightConfig.sget(FlashlightConfig.COMMON.energyCapacity);
        int intervalTicks = FlashlightConfig.sget(FlashlightConfig.COMMON.batteryDrainIntervalTicks);
        // Number of drain intervals in the configured life, at least 1; 600 seconds at 20 ticks
        // per second with a 20-tick interval gives 600.
        long totalIntervals = Math.max(1L, (long) lifeSeconds * 20L / intervalTicks);
        // Integer ceiling of capacity over intervals; a capacity of 10000 over 600 intervals gives
        // 17, so a full battery empties after 589 intervals, slightly before the configured life.
        long perInterval = (capacity + totalIntervals - 1L) / totalIntervals;
        // Clamped to the int range and to at least 1; drainBattery then scales it by the stack's
        // drain multiplier.
        return (int) Math.min(Integer.MAX_VALUE, Math.max(1L, perInterval));
    }

    private static int maxBatteryDamage(ItemStack stack) {
        // One below max damage, so a durability battery stops one point short of breaking the
        // item.
        return stack.getMaxDamage() - 1;
    }

    public static boolean shouldDrainBattery(LivingEntity entity) {
        // Drains only when batteries are required, on ticks divisible by the drain interval,
        // independent of the beam update interval.
        return FlashlightConfig.sget(FlashlightConfig.COMMON.requireBattery)
                && entity.tickCount % FlashlightConfig.sget(FlashlightConfig.COMMON.batteryDrainIntervalTicks) == 0;
    }

    private static void turnOffHeldFlashlight(LivingEntity entity, ItemStack stack, boolean mainHand) {
        // The lit flag is changed on the stack itself; the stack is then set back into the same
        // hand slot.
        FlashlightItem.setOn(stack, false);
        if (mainHand) {
            entity.setItemInHand(InteractionHand.MAIN_HAND, stack);
        } else {
            entity.setItemInHand(InteractionHand.OFF_HAND, stack);
        }
    }

    /**
     * Builds the whole beam as claims first and releases the previous beam only at the end, so
     * positions shared by both beams are updated in place and never go dark in between.
     */
    private static void projectBeam(ServerLevel level, LivingEntity owner) {
        Vec3 eye = owner.getEyePosition();
        Vec3 forward = owner.getLookAngle().normalize();
        // A horizontal vector perpendicular to the view direction; looking straight up or down
        // makes it near zero, which the check below handles.
        Vec3 side = new Vec3(-forward.z, 0.0D, forward.x);
        ItemStack activeStack = findActiveFlashlightStack(owner);
        FlashlightStackStats stats = FlashlightStackStats.of(activeStack);
        int beamLength = stats.beamLength();
        // Length is the traced reach, not the stat length, so no light is placed past the first
        // solid block when occlusion is on.
        BeamReach reach = getEffectiveBeamReach(level, owner, eye, forward, beamLength);
        int effectiveLength = reach.length();
        int farBeamAnchorSpacing = FlashlightConfig.sget(FlashlightConfig.COMMON.farBeamAnchorSpacing);
        double spreadMultiplier = stats.beamSpread();
        int coreLight = FlashlightConfig.sget(FlashlightConfig.COMMON.lightStrength);
        int edgeLight = FlashlightConfig.sget(FlashlightConfig.COMMON.edgeLightStrength);
        boolean filledBeam = FlashlightConfig.sget(FlashlightConfig.COMMON.filledBeam);
        boolean impactSpot = FlashlightConfig.sget(FlashlightConfig.COMMON.impactSpot);
        BeamBackend backend = BeamBackend.fromConfig();
        UUID ownerId = owner.getUUID();
        Map<BlockPos, Integer> claims = new LinkedHashMap<>();

        // Falls back to the x axis when the view is nearly vertical and the horizontal
        // perpendicular has no usable length.
        if (side.lengthSqr() < 0.0001D) {
            side = new Vec3(1.0D, 0.0D, 0.0D);
        } else {
            side = side.normalize();
        }
        // The cross product gives a third axis perpendicular to both side and forward, used for
        // vertical offsets.
        Vec3 up = side.cross(forward).normalize();

        int muzzleLight = FlashlightConfig.sget(FlashlightConfig.COMMON.muzzleLightStrength);
        if (muzzleLight > 0) {
            addBeamLight(level, backend, claims, ownerId, BlockPos.containing(eye), muzzleLight);
        }

        // One core light per whole block of distance, starting one block in front of the eye.
        for (int distance = 1; distance <= effectiveLength; distance++) {
            Vec3 center = eye.add(forward.scale(distance));
            addBeamLight(level, backend, claims, ownerId, BlockPos.containing(center), coreLight);

            if (distance >= 6 && distance % 3 == 0) {
                // Edge spread grows linearly with distance: at spread multiplier 1, distance 6
                // gives 0.24 blocks and distance 30 gives 3.12 blocks.
                double spread = (distance - 4) * 0.12D * spreadMultiplier;
                // Only three edge points are placed, to both sides and above the centre; none goes
                // below.
                addBeamLight(level, backend, claims, ownerId, BlockPos.containing(center.add(side.scale(spread))), edgeLight);
                addBeamLight(level, backend, claims, ownerId, BlockPos.containing(center.subtract(side.scale(spread))), edgeLight);
                addBeamLight(level, backend, claims, ownerId, BlockPos.containing(center.add(up.scale(spread))), edgeLight);
            }

            // Far anchors use a fixed 0.65-block offset below and to both sides, every
            // farBeamAnchorSpacing blocks from distance 12 onward.
            if (distance >= 12 && distance % farBeamAnchorSpacing == 0) {
                addBeamLight(level, backend, claims, ownerId, BlockPos.containing(center.add(up.scale(-0.65D))), edgeLight);
                addBeamLight(level, backend, claims, ownerId, BlockPos.containing(center.add(side.scale(0.65D))), edgeLight);
                addBeamLight(level, backend, claims, ownerId, BlockPos.containing(center.subtract(side.scale(0.65D))), edgeLight);
            }

            if (filledBeam && distance >= 10 && distance % 3 == 0) {
                addFilledBeamAnchors(level, backend, claims, ownerId, center, side, up, distance, spreadMultiplier, edgeLight);
            }
        }

        if (impactSpot) {
            // Centres the spot on the traced hit point, or on the end of the beam when nothing was
            // hit or occlusion is off.
            Vec3 impactCenter = reach.hitPoint() != null ? reach.hitPoint() : eye.add(forward.scale(effectiveLength));
            addImpactSpot(level, backend, claims, ownerId, impactCenter, side, up, spreadMultiplier, coreLight, edgeLight);
        }

        replaceBeamCache(level, ownerId, new BeamCache(level.dimension(), claims));
    }

    /**
     * With occlusion on, ray-traces against block collision shapes and ignores fluids, so light
     * passes through water and lava but stops at solid blocks.
     */
    private static BeamReach getEffectiveBeamReach(ServerLevel level, LivingEntity owner, Vec3 eye, Vec3 forward, int beamLength) {
        if (!FlashlightConfig.sget(FlashlightConfig.COMMON.raycastOcclusion)) {
            return new BeamReach(beamLength, null);
        }

        Vec3 target = eye.add(forward.scale(beamLength));
        BlockHitResult hit = level.clip(new ClipContext(
                eye,
                target,
                ClipContext.Block.COLLIDER,
                ClipContext.Fluid.NONE,
                owner
        ));

        if (hit.getType() != HitResult.Type.BLOCK) {
            return new BeamReach(beamLength, null);
        }

        Vec3 hitPoint = hit.getLocation();
        // Floors the hit distance and clamps it to between 1 and beamLength; a hit 7.8 blocks away
        // gives 7, and a hit closer than one block still gives 1.
        int length = Math.max(1, Math.min(beamLength, (int) Math.floor(hitPoint.distanceTo(eye))));
        return new BeamReach(length, hitPoint);
    }

    /**
     * hitPoint is null unless the trace hit a block.
     */
    private record BeamReach(int length, Vec3 hitPoint) {
    }

    private static void addFilledBeamAnchors(ServerLevel level, BeamBackend backend, Map<BlockPos, Integer> claims,
                                             UUID ownerId, Vec3 center, Vec3 side, Vec3 up, int distance, double spreadMultiplier,
                                             int lightLevel) {
        // Radius is clamped between 0.85 and 2.6: distance 10 at multiplier 1 gives 0.36, raised
        // to 0.85, and distance 36 gives 2.7, lowered to 2.6.
        double radius = Math.min(2.6D, Math.max(0.85D, (distance - 6) * 0.09D * spreadMultiplier));
        // The four axis points sit at 55 percent of the radius, which is 0.4675 blocks for radius
        // 0.85.
        double inner = radius * 0.55D;
        addBeamLight(level, backend, claims, ownerId, BlockPos.containing(center.add(up.scale(-inner))), lightLevel);
        addBeamLight(level, backend, claims, ownerId, BlockPos.containing(center.add(up.scale(inner))), lightLevel);
        addBeamLight(level, backend, claims, ownerId, BlockPos.containing(center.add(side.scale(inner))), lightLevel);
        addBeamLight(level, backend, claims, ownerId, BlockPos.containing(center.subtract(side.scale(inner))), lightLevel);

        // Beyond distance 18 the beam is wide enough that four diagonal points at the full radius
        // are added as well.
        if (distance >= 18) {
            Vec3 diagonalA = side.add(up).normalize().scale(radius);
            Vec3 diagonalB = side.subtract(up).normalize().scale(radius);
            addBeamLight(level, backend, claims, ownerId, BlockPos.containing(center.add(diagonalA)), lightLevel);
            addBeamLight(level, backend, claims, ownerId, BlockPos.containing(center.subtract(diagonalA)), lightLevel);
            addBeamLight(level, backend, claims, ownerId, BlockPos.containing(center.add(diagonalB)), lightLevel);
            addBeamLight(level, backend, claims, ownerId, BlockPos.containing(center.subtract(diagonalB)), lightLevel);
        }
    }

    private static void addImpactSpot(ServerLevel level, BeamBackend backend, Map<BlockPos, Integer> claims, UUID ownerId, Vec3 center,
                                      Vec3 side, Vec3 up, double spreadMultiplier, int coreLight, int edgeLight) {
        // At multiplier 1 the radius is 3.25; multipliers below 0.35 count as 0.35, and the radius
        // never drops below 1.75, so 0.2 gives 1.75.
        double radius = Math.max(1.75D, 3.25D * Math.max(0.35D, spreadMultiplier));
        addBeamLight(level, backend, claims, ownerId, BlockPos.containing(center), coreLight);
        addBeamLight(level, backend, claims, ownerId, BlockPos.containing(center.add(side.scale(radius))), edgeLight);
        addBeamLight(level, backend, claims, ownerId, BlockPos.containing(center.subtract(side.scale(radius))), edgeLight);
        addBeamLight(level, backend, claims, ownerId, BlockPos.containing(center.add(up.scale(radius))), edgeLight);
        addBeamLight(level, backend, claims, ownerId, BlockPos.containing(center.add(up.scale(-radius))), edgeLight);
        // The two diagonal points lie on one diagonal only, at 70 percent of the radius.
        addBeamLight(level, backend, claims, ownerId, BlockPos.containing(center.add(side.add(up).normalize().scale(radius * 0.7D))), edgeLight);
        addBeamLight(level, backend, claims, ownerId, BlockPos.containing(center.subtract(side.add(up).normalize().scale(radius * 0.7D))), edgeLight);
    }

    /**
     * Within one beam, each position keeps the highest level requested for it; a lower or equal
     * later request is ignored, and a higher one is applied again to update the owner's level.
     */
    private static void addBeamLight(ServerLevel level, BeamBackend backend, Map<BlockPos, Integer> claims, UUID ownerId, BlockPos pos, int lightLevel) {
        BlockPos immutablePos = pos.immutable();
        Integer existing = claims.get(immutablePos);
        if (existing != null) {
            if (lightLevel <= existing) {
                return;
            }
            if (applyClaim(level, immutablePos, backend, ownerId, lightLevel)) {
                claims.put(immutablePos, lightLevel);
            }
            return;
        }
        // Positions are recorded only when the claim succeeds, so unloaded or blocked positions
        // never enter the cache and are never released.
        if (applyClaim(level, immutablePos, backend, ownerId, lightLevel)) {
            claims.put(immutablePos, lightLevel);
        }
    }

    private static boolean applyClaim(ServerLevel level, BlockPos pos, BeamBackend requestedBackend, UUID ownerId, int lightLevel) {
        // Unloaded positions are never claimed, so no chunk is loaded by beam projection.
        if (!level.isLoaded(pos)) {
            return false;
        }

        LightPos key = new LightPos(level.dimension(), pos);
        OwnedLight owned = OWNED_LIGHTS.get(key);
        if (owned == null) {
            // The backend stored is the one actually used, which can differ from the requested one
            // when a block could not be placed.
            BeamBackend resolved = placeFreshLight(level, requestedBackend, pos, lightLevel);
            if (resolved == null) {
                return false;
            }
            OwnedLight created = new OwnedLight(resolved);
            created.ownerLevels.put(ownerId, lightLevel);
            OWNED_LIGHTS.put(key, created);
            return true;
        }

        int previousMax = owned.maxLevel();
        // For a position that is already lit, the requested backend is ignored and the stored
        // backend is kept, even if the config has changed since.
        owned.ownerLevels.put(ownerId, lightLevel);
        int newMax = owned.maxLevel();
        // Block lights are always refreshed to reset their age and reschedule their tick.
        if (newMax != previousMax || owned.backend == BeamBackend.BLOCKS) {
            refreshLight(level, owned.backend, pos, newMax);
        }
        return true;
    }

    private static BeamBackend placeFreshLight(ServerLevel level, BeamBackend requestedBackend, BlockPos pos, int lightLevel) {
        // Returns only BLOCKS, AUXILIARY_ONLY or null, so a stored OwnedLight never has the
        // AUXILIARY backend.
        if (requestedBackend == BeamBackend.AUXILIARY_ONLY) {
            return placeAuxiliaryLight(level, pos, lightLevel) ? BeamBackend.AUXILIARY_ONLY : null;
        }
        if (requestedBackend == BeamBackend.AUXILIARY || requestedBackend == BeamBackend.BLOCKS) {
            // AUXILIARY tries a beam block first and falls back to an auxiliary light when the
            // position is not air or a beam block; BLOCKS has no fallback.
            if (placeBlockLight(level, pos, lightLevel)) {
                return BeamBackend.BLOCKS;
            }
            if (requestedBackend == BeamBackend.AUXILIARY) {
                return placeAuxiliaryLight(level, pos, lightLevel) ? BeamBackend.AUXILIARY_ONLY : null;
            }
            return null;
        }
        return null;
    }

    private static void refreshLight(ServerLevel level, BeamBackend backend, BlockPos pos, int lightLevel) {
        // Lights in unloaded chunks are simply not updated.
        if (!level.isLoaded(pos)) {
            return;
        }
        if (backend == BeamBackend.AUXILIARY_ONLY) {
            placeAuxiliaryLight(level, pos, lightLevel);
        } else if (backend == BeamBackend.BLOCKS) {
            placeBlockLight(level, pos, lightLevel);
        }
    }

    private static boolean placeAuxiliaryLight(ServerLevel level, BlockPos pos, int lightLevel) {
        if (!level.isLoaded(pos)) {
            return false;
        }
        AuxiliaryLightManager lightManager = level.getAuxLightManager(pos);
        // A missing light manager counts as a failed placement, so the claim is not recorded.
        if (lightManager == null) {
            return false;
        }
        lightManager.setLightAt(pos, lightLevel);
        return true;
    }

    private static boolean placeBlockLight(ServerLevel level, BlockPos pos, int lightLevel) {
        if (!level.isLoaded(pos)) {
            return false;
        }

        BlockState current = level.getBlockState(pos);
        // Only air or an existing beam block is replaced, so a placed or natural block is never
        // overwritten.
        if (!current.is(ModBlocks.FLASHLIGHT_BEAM.get()) && !current.isAir()) {
            return false;
        }

        BlockState beamState = ModBlocks.FLASHLIGHT_BEAM.get()
                .defaultBlockState()
                .setValue(FlashlightBeamBlock.AGE, 0)
                .setValue(FlashlightBeamBlock.LEVEL, lightLevel);
        // Block states are shared instances, so identity comparison tells whether the state
        // changed.
        if (current != beamState) {
            level.setBlock(pos, beamState, FlashlightBeamBlock.UPDATE_FLAGS);
        }
        // The tick is scheduled even when the state was unchanged.
        level.scheduleTick(pos, ModBlocks.FLASHLIGHT_BEAM.get(), LIGHT_REFRESH_TICKS);
        return true;
    }

    private static void replaceBeamCache(ServerLevel level, UUID ownerId, BeamCache currentBeam) {
        BeamCache previousBeam = LAST_BEAMS.put(ownerId, currentBeam);
        if (previousBeam == null) {
            return;
        }

        // Across a dimension change every previous claim is released in the old level, because
        // positions there cannot overlap the new beam.
        boolean sameDimension = previousBeam.dimension().equals(currentBeam.dimension());
        ServerLevel previousLevel = sameDimension ? level : level.getServer().getLevel(previousBeam.dimension());
        if (previousLevel == null) {
            // If the previous dimension's level no longer exists, nothing is released.
            return;
        }

        for (BlockPos previousPos : previousBeam.claims().keySet()) {
            // Positions the new beam also holds are kept; applyClaim has already overwritten this
            // owner's level there.
            if (sameDimension && currentBeam.claims().containsKey(previousPos)) {
                continue;
            }
            releaseClaim(previousLevel, previousPos, ownerId);
        }
    }

    private static void clearBeam(MinecraftServer server, UUID ownerId) {
        // The entry is removed first, so repeated calls for the same owner do nothing; with a null
        // server the entry is still removed but no claims are released.
        BeamCache previousBeam = LAST_BEAMS.remove(ownerId);
        if (previousBeam == null || server == null) {
            return;
        }

        ServerLevel level = server.getLevel(previousBeam.dimension());
        if (level == null) {
            return;
        }

        for (BlockPos pos : previousBeam.claims().keySet()) {
            releaseClaim(level, pos, ownerId);
        }
    }

    /**
     * Drops one owner's level from a position, removes the light when no owner is left, and
     * otherwise updates it to the highest remaining level.
     */
    private static void releaseClaim(ServerLevel level, BlockPos pos, UUID ownerId) {
        LightPos key = new LightPos(level.dimension(), pos);
        OwnedLight owned = OWNED_LIGHTS.get(key);
        if (owned == null) {
            return;
        }

        Integer priorLevel = owned.ownerLevels.remove(ownerId);
        // An owner that never held this position changes nothing.
        if (priorLevel == null) {
            return;
        }

        if (owned.ownerLevels.isEmpty()) {
            OWNED_LIGHTS.remove(key);
            clearLightFromWorld(level, owned.backend, pos);
            return;
        }

        int newMax = owned.maxLevel();
        // Compares with the released owner's level: owners at 12 and 8 with the 12 released
        // refresh the light to 8, while two owners at 12 with one released skip the refresh.
        if (newMax != priorLevel) {
            refreshLight(level, owned.backend, pos, newMax);
        }
    }

    private static void clearLightFromWorld(ServerLevel level, BeamBackend backend, BlockPos pos) {
        // A loaded position is cleared at once; otherwise the removal is queued by chunk until
        // onChunkLoad replays it.
        if (level.isLoaded(pos)) {
            performLightRemoval(level, backend, pos);
            return;
        }
        ChunkKey key = new ChunkKey(level.dimension(), ChunkPos.asLong(pos));
        PENDING_CLEANUPS.computeIfAbsent(key, k -> new ArrayList<>())
                .add(new PendingCleanup(pos.immutable(), backend));
    }

    private static void performLightRemoval(ServerLevel level, BeamBackend backend, BlockPos pos) {
        if (!level.isLoaded(pos)) {
            return;
        }
        if (backend == BeamBackend.AUXILIARY_ONLY) {
            AuxiliaryLightManager lightManager = level.getAuxLightManager(pos);
            if (lightManager != null) {
                lightManager.removeLightAt(pos);
            }
        } else if (level.getBlockState(pos).is(ModBlocks.FLASHLIGHT_BEAM.get())) {
            level.setBlock(pos, Blocks.AIR.defaultBlockState(), FlashlightBeamBlock.UPDATE_FLAGS);
        }
    }

    /**
     * Config choices for where beam light goes; AUXILIARY is only requested, and stored lights use
     * AUXILIARY_ONLY or BLOCKS.
     */
    private enum BeamBackend {
        AUXILIARY,
        AUXILIARY_ONLY,
        BLOCKS;

        private static BeamBackend fromConfig() {
            return switch (FlashlightConfig.sget(FlashlightConfig.COMMON.beamLightBackend)) {
                case AUXILIARY_ONLY -> AUXILIARY_ONLY;
                case BLOCKS -> BLOCKS;
                case AUXILIARY -> AUXILIARY;
            };
        }
    }

    private static final class OwnedLight {
        private final BeamBackend backend;
        /**
         * Keyed by owner UUID; releaseClaim drops the whole OwnedLight once this map is empty.
         */
        private final Map<UUID, Integer> ownerLevels = new HashMap<>();

        private OwnedLight(BeamBackend backend) {
            this.backend = backend;
        }

        /**
         * Returns 0 for an empty map, a case releaseClaim handles before calling this.
         */
        private int maxLevel() {
            int max = 0;
            for (int value : ownerLevels.values()) {
                if (value > max) {
                    max = value;
                }
            }
            return max;
        }
    }

    /**
     * Record equality includes the dimension, so the same coordinates in two dimensions are
     * separate lights.
     */
    private record LightPos(ResourceKey<Level> dimension, BlockPos pos) {
    }

    /**
     * chunkPos is the packed value from ChunkPos.asLong or toLong, decoded again with
     * ChunkPos.getX and getZ.
     */
    private record ChunkKey(ResourceKey<Level> dimension, long chunkPos) {
    }

    /**
     * Keeps the backend so that the later removal clears the right kind of light.
     */
    private record PendingCleanup(BlockPos pos, BeamBackend backend) {
    }

    /**
     * claims holds this owner's requested level for each position it claimed successfully.
     */
    private record BeamCache(ResourceKey<Level> dimension, Map<BlockPos, Integer> claims) {
    }
}
