/*
 * Computes a flashlight stack's effective beam stats and edits the list of module ids stored on
 * the stack in the INSTALLED_MODULES data component. of starts from the config values, applies the
 * stack's FlashlightTier, then folds in every installed module in list order before clamping.
 * modulesFor turns the stored ids into FlashlightModule values and is the shared read path for of,
 * installModule and appendModuleTooltip. installModule and popLastModule write a fresh list back
 * to the stack.
 */
package com.quabero.flashlight.item;

import com.quabero.flashlight.config.FlashlightConfig;
import com.quabero.flashlight.registry.ModDataComponents;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * Static helpers for resolving / mutating flashlight item stacks: module
 * installation, stat computation against base config × tier × modules, and
 * tooltip lines.
 */
public record FlashlightStackStats(
        int beamLength,
        double beamSpread,
        double veilConeDegrees,
        double drainMultiplier,
        int beamTint
) {
    private static final int WHITE = 0xFFFFFF;

    /** Reads all stats from the given flashlight stack, applying tier and module modifiers. */
    public static FlashlightStackStats of(ItemStack flashlight) {
        // Anything that is not a FlashlightItem, including a null stack, is treated as IRON, whose
        // length, spread and drain multipliers are all 1.0.
        FlashlightTier tier = flashlight != null && flashlight.getItem() instanceof FlashlightItem fi
                ? fi.tier()
                : FlashlightTier.IRON;

        int baseLength = FlashlightConfig.sget(FlashlightConfig.COMMON.beamLength);
        double baseSpread = FlashlightConfig.sget(FlashlightConfig.COMMON.beamSpread);
        double baseVeil = FlashlightConfig.sget(FlashlightConfig.CLIENT.veilConeAngleDegrees);

        double lenMul = tier.beamLengthMul();
        double spreadMul = tier.beamSpreadMul();
        // A positive tier angle replaces the configured veil angle outright, and modules then add
        // their deltas to whichever angle was chosen.
        double veilDeg = tier.veilConeDegrees() > 0 ? tier.veilConeDegrees() : baseVeil;
        double drainMul = tier.drainMul();
        int tint = WHITE;

        for (FlashlightModule module : modulesFor(flashlight)) {
            lenMul *= module.beamLengthMul();
            spreadMul *= module.beamSpreadMul();
            veilDeg += module.veilConeDelta();
            drainMul *= module.drainMul();
            // Multipliers compound, so GOLD (length 1.167) with a module of length 0.5 gives about
            // 0.58; for tint, the last installed module whose tint is not white wins.
            if (module.tint() != WHITE) tint = module.tint();
        }

        // Example: a configured base length of 32 on GOLD gives 32 × 1.167 = 37.34, rounded to 37;
        // length is kept within 4..128, spread within 0..5 and the cone within 1..80 degrees,
        // while drain is only floored at zero.
        int length = clamp((int) Math.round(baseLength * lenMul), 4, 128);
        double spread = clampD(baseSpread * spreadMul, 0, 5);
        double cone = clampD(veilDeg, 1, 80);

        return new FlashlightStackStats(length, spread, cone, Math.max(0, drainMul), tint);
    }

    /**
     * Channels are unpacked from a 0xRRGGBB int into 0..1 floats; 0xFF8000 gives red 1.0, green
     * about 0.502 and blue 0.
     */
    public float tintR() { return ((beamTint >> 16) & 0xFF) / 255.0f; }
    public float tintG() { return ((beamTint >> 8) & 0xFF) / 255.0f; }
    public float tintB() { return (beamTint & 0xFF) / 255.0f; }

    /** All installed modules in insertion order. */
    public static List<FlashlightModule> modulesFor(ItemStack flashlight) {
        if (flashlight == null || flashlight.isEmpty()) return Collections.emptyList();
        List<ResourceLocation> ids = flashlight.get(ModDataComponents.INSTALLED_MODULES.get());
        if (ids == null || ids.isEmpty()) return Collections.emptyList();
        List<FlashlightModule> out = new ArrayList<>(ids.size());
        for (ResourceLocation id : ids) {
            FlashlightModule mod = FlashlightModule.byId(id);
            // Ids that byId cannot resolve are skipped here but stay in the stored component.
            if (mod != null) out.add(mod);
        }
        return out;
    }

    /**
     * Installs the module represented by {@code moduleStack} into {@code flashlight}.
     * @return true on success; false if the same module or a module of that slot is
     *         already installed, the stack isn't actually a known module, or the
     *         flashlight is null.
     */
    public static boolean installModule(ItemStack flashlight, ItemStack moduleStack) {
        if (flashlight == null || moduleStack == null || moduleStack.isEmpty()) return false;
        ResourceLocation id = BuiltInRegistries.ITEM.getKey(moduleStack.getItem());
        FlashlightModule mod = FlashlightModule.byId(id);
        if (mod == null) return false;

        // Reject duplicates of same module, or same slot
        List<FlashlightModule> current = modulesFor(flashlight);
        // Because the slot is compared too, installing can never put a second module into an
        // occupied slot.
        for (FlashlightModule existing : current) {
            if (existing == mod) return false;
            if (existing.slot() == mod.slot()) return false;
        }

        // Builds on the raw id list rather than the resolved modules, so unresolvable ids already
        // stored are kept, and the new list is set back instead of changing the stored one.
        List<ResourceLocation> updated = new ArrayList<>(currentIds(flashlight));
        updated.add(mod.itemId());
        flashlight.set(ModDataComponents.INSTALLED_MODULES.get(), updated);
        return true;
    }

    /**
     * Removes the most recently installed module and returns it as an ItemStack
     * (empty stack if nothing was removed or the item is unknown).
     */
    public static ItemStack popLastModule(ItemStack flashlight) {
        if (flashlight == null || flashlight.isEmpty()) return ItemStack.EMPTY;
        List<ResourceLocation> ids = currentIds(flashlight);
        if (ids.isEmpty()) return ItemStack.EMPTY;
        List<ResourceLocation> updated = new ArrayList<>(ids);
        ResourceLocation popped = updated.remove(updated.size() - 1);
        if (updated.isEmpty()) {
            // Dropping the component when the list empties leaves the stack without the component,
            // so currentIds and modulesFor see it as empty.
            flashlight.remove(ModDataComponents.INSTALLED_MODULES.get());
        } else {
            flashlight.set(ModDataComponents.INSTALLED_MODULES.get(), updated);
        }
        // The id is already gone from the stack even if it no longer names a registered item, in
        // which case the module is lost and EMPTY is returned.
        Item item = BuiltInRegistries.ITEM.getOptional(popped).orElse(null);
        return item == null ? ItemStack.EMPTY : new ItemStack(item);
    }

    public static void appendModuleTooltip(ItemStack stack, List<Component> tooltip) {
        List<FlashlightModule> modules = modulesFor(stack);
        if (modules.isEmpty()) return;
        for (FlashlightModule mod : modules) {
            // Each module adds one aqua line whose translation key ends with that module's id.
            tooltip.add(Component.translatable("tooltip.flashlight.module." + mod.id())
                    .withStyle(ChatFormatting.AQUA));
        }
    }

    /**
     * Returns the stored list itself, not a copy; both callers copy it before changing it.
     */
    private static List<ResourceLocation> currentIds(ItemStack flashlight) {
        List<ResourceLocation> ids = flashlight.get(ModDataComponents.INSTALLED_MODULES.get());
        return ids == null ? Collections.emptyList() : ids;
    }

    private static int clamp(int v, int lo, int hi) { return Math.max(lo, Math.min(hi, v)); }
    private static double clampD(double v, double lo, double hi) { return Math.max(lo, Math.min(hi, v)); }
}
