package com.quabero.flashlight.item;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

/**
 * Flashlight upgrades. Each module modifies the beam (range / spread / tint) and/or the battery
 * drain, and is looked up by its item {@link ResourceLocation}.
 */
public enum FlashlightModule {
    /** Narrower, longer beam. */
    FOCUS_LENS("focus_lens", Slot.LENS, 1.4, 0.5, -10.0, 1.0, 0xFFFFFF),
    /** Wider, shorter beam. */
    WIDE_LENS("wide_lens", Slot.LENS, 0.7, 1.8, 15.0, 1.0, 0xFFFFFF),
    /** Violet filter: no geometry change, only colour. */
    UV_GEL("uv_gel", Slot.GEL, 1.0, 1.0, 0.0, 1.0, 0xB070FF),
    /** Red filter: shorter reach, half the drain. */
    RED_GEL("red_gel", Slot.GEL, 0.85, 1.0, 0.0, 0.5, 0xFF4444);

    public enum Slot { LENS, GEL }

    private final String id;
    private final Slot slot;
    /** Beam length multiplier. */
    private final double beamLengthMul;
    /** Beam spread multiplier. */
    private final double beamSpreadMul;
    /**
     * Unlike the other fields this is an offset, not a multiplier, so 0 leaves it unchanged.
     */
    private final double veilConeDelta;
    /** Battery drain multiplier; below 1 drains less. */
    private final double drainMul;
    /** RGB tint; {@code 0xFFFFFF} means no change. */
    private final int tint;

    FlashlightModule(String id, Slot slot, double beamLengthMul, double beamSpreadMul, double veilConeDelta, double drainMul, int tint) {
        this.id = id;
        this.slot = slot;
        this.beamLengthMul = beamLengthMul;
        this.beamSpreadMul = beamSpreadMul;
        this.veilConeDelta = veilConeDelta;
        this.drainMul = drainMul;
        this.tint = tint;
    }

    public String id() { return id; }
    public Slot slot() { return slot; }
    public double beamLengthMul() { return beamLengthMul; }
    public double beamSpreadMul() { return beamSpreadMul; }
    public double veilConeDelta() { return veilConeDelta; }
    public double drainMul() { return drainMul; }
    public int tint() { return tint; }

    /**
     * Module ids must match the item paths in the "flashlight" namespace, because lookups go by
     * item id.
     */
    public ResourceLocation itemId() { return ResourceLocation.fromNamespaceAndPath("flashlight", id); }

    /**
     * Returns null for any id that is not a module.
     */
    public static FlashlightModule byId(ResourceLocation id) { return BY_ID.get(id); }

    /**
     * Built once at class initialisation, after every constant exists. If two modules share an id,
     * the later one wins. LinkedHashMap keeps declaration order.
     */
    private static final Map<ResourceLocation, FlashlightModule> BY_ID = buildIndex();

    private static Map<ResourceLocation, FlashlightModule> buildIndex() {
        Map<ResourceLocation, FlashlightModule> map = new LinkedHashMap<>();
        for (FlashlightModule m : values()) map.put(m.itemId(), m);
        return map;
    }
}
