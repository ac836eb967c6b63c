/*
 * Builds the mod's two configuration specs, common and client, in a static initializer. Each
 * holder class receives a fresh builder, defines its entries on it in its constructor, and only
 * then is the spec built from that builder. Common groups beam, battery and charger settings under
 * the "Beam" and "Charger" sections. Client groups cosmetic cone, Veil light and post-process
 * settings under "Rendering". Callers keep the holders' value handles and read them through sget,
 * which falls back to each declared default while the live config is not yet available.
 */
package com.quabero.flashlight.config;

import net.neoforged.neoforge.common.ModConfigSpec;

public final class FlashlightConfig {
    /**
     * Spec that holds every entry defined by Common's constructor. It is built only after that
     * constructor has run.
     */
    public static final ModConfigSpec COMMON_SPEC;
    public static final Common COMMON;
    /**
     * Client-side counterpart of COMMON_SPEC, covering the entries defined by Client.
     */
    public static final ModConfigSpec CLIENT_SPEC;
    public static final Client CLIENT;

    static {
        ModConfigSpec.Builder commonBuilder = new ModConfigSpec.Builder();
        // The holder must be constructed before build(), because a spec covers only the entries
        // defined on the builder before it was built.
        COMMON = new Common(commonBuilder);
        COMMON_SPEC = commonBuilder.build();

        // Uses a separate builder so the client entries do not end up inside the common spec.
        ModConfigSpec.Builder clientBuilder = new ModConfigSpec.Builder();
        CLIENT = new Client(clientBuilder);
        CLIENT_SPEC = clientBuilder.build();
    }

    /**
     * Private constructor: the class is used only through its static members.
     */
    private FlashlightConfig() {
    }

    /**
     * Reads a config value, falling back to its declared default if the live config isn't
     * available yet, in which case {@link ModConfigSpec.ConfigValue#get()} throws an
     * {@link IllegalStateException}.
     */
    public static <T> T sget(ModConfigSpec.ConfigValue<T> value) {
        // If sget is called before the config is loaded, get() throws and the declared default is
        // returned instead, for example 48 for beamLength. Exceptions other than
        // IllegalStateException still propagate to the caller.
        try {
            return value.get();
        } catch (IllegalStateException ignored) {
            return value.getDefault();
        }
    }

    /**
     * Choices for beamLightBackend, whose default is BLOCKS.
     */
    public enum BeamLightBackend {
        AUXILIARY,
        AUXILIARY_ONLY,
        BLOCKS
    }

    /**
     * Overall lighting strategy. Controls whether the mod uses server-side
     * block lights to project an actual visible beam, dynamic lights only,
     * or a cosmetic-cone + post-process combo (HandheldMoon-style).
     */
    public enum LightingStyle {
        /** Place real (auxiliary) light blocks along the beam, plus Veil deferred light and the
         *  cosmetic cone. */
        REAL_LIGHT,
        /** No server-side light placement at all. Veil, the cosmetic cone and Sodium dynamic
         *  lights are the only lights. */
        DYNAMIC_ONLY,
        /** No server-side light and no Veil: a cosmetic cone and Sodium dynamic lights paired
         *  with a post-process brightener shader. */
        HANDHELD_MOON
    }

    /**
     * Choices for batteryType. The ENERGY-only entries (energyCapacity through maxEnergyExtract)
     * describe themselves as applying only to ENERGY.
     */
    public enum BatteryType {
        DURABILITY,
        ENERGY
    }

    /**
     * Its fields are handles, not values. Each read goes through get() or sget, so it reflects the
     * config as currently loaded.
     */
    public static final class Common {
        public final ModConfigSpec.EnumValue<LightingStyle> lightingStyle;
        public final ModConfigSpec.BooleanValue realBeamLight;
        public final ModConfigSpec.EnumValue<BeamLightBackend> beamLightBackend;
        public final ModConfigSpec.BooleanValue curiosBeam;
        public final ModConfigSpec.BooleanValue curiosOnly;
        public final ModConfigSpec.IntValue beamLength;
        public final ModConfigSpec.IntValue farBeamAnchorSpacing;
        public final ModConfigSpec.DoubleValue beamSpread;
        public final ModConfigSpec.IntValue lightStrength;
        public final ModConfigSpec.IntValue edgeLightStrength;
        public final ModConfigSpec.IntValue muzzleLightStrength;
        public final ModConfigSpec.BooleanValue filledBeam;
        public final ModConfigSpec.BooleanValue impactSpot;
        public final ModConfigSpec.BooleanValue raycastOcclusion;
        public final ModConfigSpec.IntValue updateIntervalTicks;
        public final ModConfigSpec.BooleanValue requireBattery;
        public final ModConfigSpec.IntValue batteryDrainIntervalTicks;
        public final ModConfigSpec.EnumValue<BatteryType> batteryType;
        public final ModConfigSpec.IntValue energyCapacity;
        public final ModConfigSpec.IntValue energyDrainPerInterval;
        public final ModConfigSpec.IntValue batteryLifeSeconds;
        public final ModConfigSpec.IntValue maxEnergyReceive;
        public final ModConfigSpec.IntValue maxEnergyExtract;
        public final ModConfigSpec.IntValue chargerCapacity;
        public final ModConfigSpec.IntValue chargerMaxReceive;
        public final ModConfigSpec.IntValue chargerTransferRate;

        private Common(ModConfigSpec.Builder builder) {
            // Entries defined between push and pop are nested under the "Beam" section. A missing
            // pop would nest the Charger entries inside Beam.
            builder.push("Beam");
            // The lines passed to comment() become the comment text shown above the key in the
            // config file.
            lightingStyle = builder.comment(
                            "Overall lighting strategy.",
                            "REAL_LIGHT (default): server-side block/aux light placement + Veil deferred light + cosmetic cone (uses realBeamLight and beamLightBackend).",
                            "DYNAMIC_ONLY: no server-side light placement at all; Veil + cosmetic cone + Sodium dynamic lights only.",
                            "HANDHELD_MOON: no server-side light; no Veil; cosmetic cone + Sodium dynamic lights + a post-process brightener shader (HandheldMoon-style look).",
                            "When this is not REAL_LIGHT, the realBeamLight and beamLightBackend options below are ignored.")
                    .defineEnum("lightingStyle", LightingStyle.REAL_LIGHT);
            realBeamLight = builder.comment("Project real server-side light along the flashlight beam. Only used when lightingStyle = REAL_LIGHT.")
                    .define("realBeamLight", true);
            beamLightBackend = builder.comment("Beam light backend. AUXILIARY uses temporary beam lights in open air and NeoForge chunk lights where a block cannot be placed. AUXILIARY_ONLY avoids light blocks but may not update at long range with some renderers. BLOCKS only uses temporary invisible light blocks.")
                    .defineEnum("beamLightBackend", BeamLightBackend.BLOCKS);
            curiosBeam = builder.comment("Allow lit flashlights equipped in Curios slots to project the beam.")
                    .define("curiosBeam", true);
            curiosOnly = builder.comment("If true, only Curios-equipped flashlights project the real beam. Handheld flashlights still toggle normally.")
                    .define("curiosOnly", false);
            // Allowed range is 4 to 96 blocks, with a default of 48.
            beamLength = builder.comment("Maximum beam distance in blocks.")
                    .defineInRange("beamLength", 48, 4, 96);
            // Range is 1 to 8; the default of 2 sits at the brighter, costlier end of that range.
            farBeamAnchorSpacing = builder.comment("After the first 12 blocks, place extra beam anchors every N blocks to help the beam stay visible at long range. Higher is cheaper, lower is brighter.")
                    .defineInRange("farBeamAnchorSpacing", 2, 1, 8);
            beamSpread = builder.comment("Beam cone spread multiplier. 0.0 is a tight line, 0.45 is a focused flashlight cone, higher values are wider.")
                    .defineInRange("beamSpread", 0.45, 0.0, 3.0);
            // Range is 1 to 15, so the beam light can never be configured as level 0.
            lightStrength = builder.comment("Light level used by beam lights.")
                    .defineInRange("lightStrength", 15, 1, 15);
            edgeLightStrength = builder.comment("Light level used by the softer outer beam anchors.")
                    .defineInRange("edgeLightStrength", 13, 1, 15);
            // Unlike the other strength entries, this range starts at 0, because 0 is the value
            // that disables the muzzle light.
            muzzleLightStrength = builder.comment(
                            "Light level placed in the player's own block so cramped 1x1 spaces aren't pitch black. Set to 0 to disable. Keep this lower than lightStrength so the area immediately around the player isn't blown out.")
                    .defineInRange("muzzleLightStrength", 8, 0, 15);
            filledBeam = builder.comment("Fill the beam cone with extra side, floor, ceiling, and diagonal anchors for a denser projected light.")
                    .define("filledBeam", false);
            impactSpot = builder.comment("Place an extra cluster of lights at the end of the beam to brighten where it lands.")
                    .define("impactSpot", true);
            raycastOcclusion = builder.comment("Stop the beam at the first solid block hit by the player's line of sight.")
                    .define("raycastOcclusion", true);
            // Range is 1 to 10 ticks; the default of 4 refreshes the beam five times per second at
            // 20 ticks per second.
            updateIntervalTicks = builder.comment("How often the server refreshes each player's beam. Lower is smoother, higher is cheaper.")
                    .defineInRange("updateIntervalTicks", 4, 1, 10);
            requireBattery = builder.comment("If true, the flashlight needs a charged battery installed to function. When false, the flashlight runs without any battery (creative / debug mode).")
                    .define("requireBattery", true);
            // Range is 1 to 1200 ticks, that is, from every tick up to once per minute.
            batteryDrainIntervalTicks = builder.comment("When battery use is enabled, drain one durability point (DURABILITY mode) or energyDrainPerInterval FE (ENERGY mode) every N ticks while active. 20 ticks is one second.")
                    .defineInRange("batteryDrainIntervalTicks", 20, 1, 1200);
            batteryType = builder.comment("Battery backend. ENERGY (default) requires a Battery item installed in the flashlight, charged via FE/RF — install one by holding the battery in your offhand and right-clicking with the flashlight in your main hand. DURABILITY drains the flashlight's item damage instead.")
                    .defineEnum("batteryType", BatteryType.ENERGY);
            // Going by the energyCapacity / lifetime rule stated for batteryLifeSeconds, the
            // defaults spread 100_000 FE over 600 seconds. That is about 167 FE per second, or
            // about 167 FE for each 20-tick interval.
            energyCapacity = builder.comment("ENERGY mode: maximum FE the flashlight can store.")
                    .defineInRange("energyCapacity", 100_000, 1, Integer.MAX_VALUE);
            energyDrainPerInterval = builder.comment("ENERGY mode: FE consumed per drain interval while active. Ignored when batteryLifeSeconds > 0.")
                    .defineInRange("energyDrainPerInterval", 10, 0, Integer.MAX_VALUE);
            // A minimum of 0 lets this be switched off, which hands drain control back to
            // energyDrainPerInterval.
            batteryLifeSeconds = builder.comment(
                            "ENERGY mode: if > 0, a full battery will last this many seconds of continuous use, overriding energyDrainPerInterval (drain rate is computed from energyCapacity / lifetime). Set to 0 to use the fixed energyDrainPerInterval value instead.")
                    .defineInRange("batteryLifeSeconds", 600, 0, Integer.MAX_VALUE);
            maxEnergyReceive = builder.comment("ENERGY mode: maximum FE the flashlight can receive per insertion tick. Set 0 to disable charging.")
                    .defineInRange("maxEnergyReceive", 2000, 0, Integer.MAX_VALUE);
            // Defaults to 0, so external extraction is off unless it is raised.
            maxEnergyExtract = builder.comment("ENERGY mode: maximum FE the flashlight can be drained by external machines. Set 0 to disable extraction (recommended).")
                    .defineInRange("maxEnergyExtract", 0, 0, Integer.MAX_VALUE);
            // Closes "Beam" before "Charger" opens, so the two sections stay siblings.
            builder.pop();

            builder.push("Charger");
            // The default buffer of 200_000 FE is twice the default flashlight energyCapacity.
            chargerCapacity = builder.comment("Internal FE buffer of the flashlight charger block.")
                    .defineInRange("chargerCapacity", 200_000, 1, Integer.MAX_VALUE);
            // At the defaults, the buffer can take in 5_000 FE per tick but passes out only 500 FE
            // per tick. It therefore fills ten times faster than it empties into a flashlight.
            chargerMaxReceive = builder.comment("Maximum FE per tick the charger block can accept from adjacent power conduits.")
                    .defineInRange("chargerMaxReceive", 5_000, 0, Integer.MAX_VALUE);
            // At 500 FE per tick, an empty flashlight with the default 100_000 FE capacity needs
            // 200 ticks, or 10 seconds, to fill. That assumes the buffer holds enough energy.
            chargerTransferRate = builder.comment("Maximum FE per tick the charger transfers from its buffer into the stored flashlight.")
                    .defineInRange("chargerTransferRate", 500, 0, Integer.MAX_VALUE);
            builder.pop();
        }
    }

    /**
     * Rendering options kept in their own spec, CLIENT_SPEC, apart from the common entries.
     */
    public static final class Client {
        public final ModConfigSpec.BooleanValue visibleCone;
        public final ModConfigSpec.BooleanValue showOwnCone;
        public final ModConfigSpec.DoubleValue coneOpacity;
        public final ModConfigSpec.DoubleValue coneCoreOpacity;
        public final ModConfigSpec.BooleanValue bloomCone;
        public final ModConfigSpec.BooleanValue useVeilLighting;
        public final ModConfigSpec.DoubleValue veilBrightness;
        public final ModConfigSpec.DoubleValue veilConeAngleDegrees;
        public final ModConfigSpec.BooleanValue veilMuzzleLight;
        public final ModConfigSpec.DoubleValue veilMuzzleRadius;
        public final ModConfigSpec.DoubleValue veilMuzzleBrightness;
        public final ModConfigSpec.BooleanValue veilImpactSplash;
        public final ModConfigSpec.DoubleValue veilImpactSplashRadius;
        public final ModConfigSpec.DoubleValue veilImpactSplashBrightness;
        public final ModConfigSpec.DoubleValue veilImpactSplashNearFade;
        public final ModConfigSpec.DoubleValue veilSpotNearFade;
        public final ModConfigSpec.DoubleValue veilSpotNearFadeFloor;
        public final ModConfigSpec.BooleanValue postEnabled;
        public final ModConfigSpec.DoubleValue postBrightness;
        public final ModConfigSpec.DoubleValue postLift;

        private Client(ModConfigSpec.Builder builder) {
            // Every client entry lives under the single "Rendering" section.
            builder.push("Rendering");
            visibleCone = builder.comment("Render a translucent flashlight cone on the client.")
                    .define("visibleCone", true);
            showOwnCone = builder.comment("Render the local player's own cosmetic cone. Disabled by default because first-person rendering can look like a bright circle in the center of the screen.")
                    .define("showOwnCone", false);
            // Outer opacity is capped at 0.6 and core opacity at 0.8. The defaults of 0.24 and
            // 0.48 make the core exactly twice as opaque as the outer cone.
            coneOpacity = builder.comment("Opacity of the soft outer flashlight cone.")
                    .defineInRange("coneOpacity", 0.24, 0.0, 0.6);
            coneCoreOpacity = builder.comment("Opacity of the brighter inner flashlight beam.")
                    .defineInRange("coneCoreOpacity", 0.48, 0.0, 0.8);
            bloomCone = builder.comment("Render a second wide, soft cone layer for an overbright bloom-style beam.")
                    .define("bloomCone", true);
            useVeilLighting = builder.comment("If Veil is installed, project a deferred spot light along the beam for crisp dynamic lighting. Set realBeamLight=false in common config to disable the block/aux-light fallback when relying on Veil.")
                    .define("useVeilLighting", true);
            veilBrightness = builder.comment("Brightness multiplier of the Veil deferred flashlight light.")
                    .defineInRange("veilBrightness", 3.0, 0.1, 20.0);
            // This value is a half-angle, so the default of 25 gives a cone 50 degrees across.
            veilConeAngleDegrees = builder.comment("Half-angle of the Veil flashlight cone in degrees.")
                    .defineInRange("veilConeAngleDegrees", 25.0, 1.0, 80.0);
            veilMuzzleLight = builder.comment("Add a small omnidirectional Veil point light at the player's eye so they are never in pitch darkness immediately around themselves (fills in close-range coverage the spot cone cannot reach).")
                    .define("veilMuzzleLight", true);
            veilMuzzleRadius = builder.comment("Radius of the Veil muzzle (close-range) light in blocks.")
                    .defineInRange("veilMuzzleRadius", 4.0, 0.5, 16.0);
            veilMuzzleBrightness = builder.comment("Brightness multiplier of the Veil muzzle light.")
                    .defineInRange("veilMuzzleBrightness", 1.0, 0.0, 10.0);
            veilImpactSplash = builder.comment("Add a Veil point light at the surface the beam lands on, so the bright spot spreads across the surrounding wall/floor instead of being a narrow cone hit.")
                    .define("veilImpactSplash", true);
            veilImpactSplashRadius = builder.comment("Radius in blocks of the impact-splash light around where the beam lands.")
                    .defineInRange("veilImpactSplashRadius", 6.0, 0.5, 24.0);
            veilImpactSplashBrightness = builder.comment("Brightness multiplier of the impact-splash light. Keep this low (acts as fill around the spot, not a second highlight) to avoid bloom on the hit surface.")
                    .defineInRange("veilImpactSplashBrightness", 0.6, 0.0, 10.0);
            // Read as a linear fade from zero at point-blank, the default of 8 would put the
            // splash at half strength when it lands 4 blocks away.
            veilImpactSplashNearFade = builder.comment("Distance in blocks below which the impact splash fades out linearly. Prevents close-range bloom when the beam lands on a wall right in front of you. Set to 0 to disable the fade.")
                    .defineInRange("veilImpactSplashNearFade", 8.0, 0.0, 16.0);
            // Works together with veilSpotNearFadeFloor. With the defaults (fade 8, floor 0.2) and
            // a linear fade, a hit 4 blocks away would sit halfway between the two: 0.2 + 0.8 ×
            // 0.5 = 0.6 of full brightness.
            veilSpotNearFade = builder.comment("Distance in blocks below which the main spot light dims linearly toward the floor multiplier. Tames the bright hotspot when looking down at a close floor or up at a close ceiling. Set to 0 to disable.")
                    .defineInRange("veilSpotNearFade", 8.0, 0.0, 16.0);
            // A value of 1.0 means the floor equals full brightness, which is why it disables the
            // fade.
            veilSpotNearFadeFloor = builder.comment("Minimum fraction of full brightness the spot is allowed to fall to when fully faded by veilSpotNearFade. 0.0 fades the spot to nothing at point-blank, 1.0 disables the fade.")
                    .defineInRange("veilSpotNearFadeFloor", 0.2, 0.0, 1.0);
            // Defaults to false, so the brightener stays off even under HANDHELD_MOON unless it is
            // enabled here.
            postEnabled = builder.comment("If true, the post-process brightener shader is allowed to run when lightingStyle = HANDHELD_MOON. Disabled by default — the visible halo can read as lens bloom rather than 'a real flashlight is on'. Set true if you want the HandheldMoon-style overexposed look on top of the dynamic lighting.")
                    .define("postEnabled", false);
            postBrightness = builder.comment("Brightness multiplier for the HANDHELD_MOON post-process shader. 0.0 disables the effect.")
                    .defineInRange("postBrightness", 2.8, 0.0, 10.0);
            // Worked example: with lift 0.35 and falloff 1, the exponent is 1 − 0.35 = 0.65. A
            // dark channel value of 0.2 then becomes 0.2^0.65 ≈ 0.35, while 1.0 stays at 1.0.
            postLift = builder.comment("Shadow lift inside the HANDHELD_MOON cone, applied as a gamma/exposure boost (color^(1 - lift*falloff)) so dark pixels brighten while preserving chroma — avoids the desaturated 'black-and-white' look that a flat additive lift produced. 0.0 disables.")
                    .defineInRange("postLift", 0.35, 0.0, 2.0);
            // Closes "Rendering"; without this, the client spec's section nesting would be left
            // unbalanced.
            builder.pop();
        }
    }
}
