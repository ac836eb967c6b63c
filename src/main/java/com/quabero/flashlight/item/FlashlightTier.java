package com.quabero.flashlight.item;

/**
 * Tiered flashlight material. Each tier applies a multiplier to the base
 * beam/veil values from {@link com.quabero.flashlight.config.FlashlightConfig}.
 */
public enum FlashlightTier {
    /**
     * Columns are id, beam length multiplier, beam spread multiplier, absolute veil angle, and
     * drain multiplier. Every tier here sets a positive angle, so none falls back to the
     * configured veil cone.
     */
    COPPER ("copper",     0.667, 1.2, 30.0, 1.25),
    IRON   ("iron",       1.0,         1.0, 25.0, 1.0),
    GOLD   ("gold",       1.167,  0.85, 20.0, 1.5),
    NETHERITE ("netherite", 1.5,      0.95, 22.0, 0.75);

    private final String id;
    /** Multiplies the configured base beam length. */
    private final double beamLengthMul;
    /** Multiplies the configured base beam spread. */
    private final double beamSpreadMul;
    /**
     * Absolute override for the veil cone angle in degrees. If ≤ 0, the configured
     * veil cone angle is used.
     */
    private final double veilConeDegrees;
    /** Energy drain multiplier. */
    private final double drainMul;

    FlashlightTier(String id, double beamLengthMul, double beamSpreadMul,
                   double veilConeDegrees, double drainMul) {
        this.id = id;
        this.beamLengthMul = beamLengthMul;
        this.beamSpreadMul = beamSpreadMul;
        this.veilConeDegrees = veilConeDegrees;
        this.drainMul = drainMul;
    }

    public String id() { return id; }
    public double beamLengthMul() { return beamLengthMul; }
    public double beamSpreadMul() { return beamSpreadMul; }
    public double veilConeDegrees() { return veilConeDegrees; }
    public double drainMul() { return drainMul; }
}
