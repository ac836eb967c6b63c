package com.quabero.flashlight.compat;

import com.quabero.flashlight.FlashlightBeamHandler;
import com.quabero.flashlight.item.FlashlightItem;
import com.quabero.flashlight.registry.ModItems;

import java.lang.reflect.Method;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.neoforged.fml.ModList;
import net.neoforged.neoforge.items.IItemHandler;

/**
 * Touhou Little Maid compat — extends the flashlight to maids carrying one in their
 * inventory. Fully reflective: the maid entity class and its inventory accessor are
 * resolved at runtime instead of referencing THLM types in code.
 */
public final class TouhouLittleMaidCompat {

    private static final String MAID_CLASS_NAME =
            "com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid";

    /**
     * Null means not yet checked. The first result is cached, and a null ModList is cached as not
     * loaded and never re-checked.
     */
    private static Boolean modLoaded;
    private static Class<?> maidClass;
    private static boolean maidClassResolved;
    private static Method getAvailableInvMethod;
    private static boolean getAvailableInvResolved;

    private TouhouLittleMaidCompat() {}

    public static boolean isLoaded() {
        if (modLoaded == null) {
            modLoaded = ModList.get() != null && ModList.get().isLoaded("touhou_little_maid");
        }
        return modLoaded;
    }

    public static boolean isMaid(LivingEntity entity) {
        // Guarding with isLoaded keeps the Class.forName lookup from running when the mod is
        // absent.
        if (!isLoaded() || entity == null) return false;
        Class<?> maid = resolveMaidClass();
        return maid != null && maid.isInstance(entity);
    }

    /**
     * Per-tick pass over a maid's inventory. Drains every lit flashlight
     * (one drain per slot, not stackSize) and turns off the ones that ran flat.
     * Returns true while at least one lit flashlight has charge.
     */
    public static boolean tickLitFlashlights(LivingEntity maid) {
        IItemHandler inv = resolveBackpackInventory(maid);
        if (inv == null) return false;
        boolean active = false;
        // One drain per slot, whatever the stack count.
        for (int i = 0; i < inv.getSlots(); i++) {
            ItemStack stack = inv.getStackInSlot(i);
            if (!isLitFlashlight(stack)) continue;
            // Stacks are changed in place as returned by getStackInSlot. Nothing is written back
            // to the slot.
            if (!FlashlightBeamHandler.hasBatteryCharge(stack)) {
                FlashlightItem.setOn(stack, false);
                continue;
            }
            if (FlashlightBeamHandler.shouldDrainBattery(maid)) {
                FlashlightBeamHandler.drainBattery(stack);
                if (!FlashlightBeamHandler.hasBatteryCharge(stack)) {
                    FlashlightItem.setOn(stack, false);
                    continue;
                }
            }
            active = true;
        }
        return active;
    }

    private static boolean isLitFlashlight(ItemStack stack) {
        // Matches the registered FLASHLIGHT item exactly, where the Curios path accepts any
        // FlashlightItem instance.
        return !stack.isEmpty()
                && stack.is(ModItems.FLASHLIGHT.get())
                && FlashlightItem.isOn(stack);
    }

    private static Class<?> resolveMaidClass() {
        if (!maidClassResolved) {
            // The flag is set before the lookup, so a missing class is cached as null and not
            // retried every tick.
            maidClassResolved = true;
            try {
                maidClass = Class.forName(MAID_CLASS_NAME);
            } catch (ClassNotFoundException e) {
                maidClass = null;
            }
        }
        return maidClass;
    }

    /**
     * Lookup of the maid's inventory handler: probes a few candidate accessor names,
     * takes the first returning an {@link IItemHandler}, and caches it. Returns null if
     * THLM is absent, the class doesn't match, or no accessor is found.
     */
    private static IItemHandler resolveBackpackInventory(LivingEntity maid) {
        Class<?> cls = resolveMaidClass();
        if (cls == null || !cls.isInstance(maid)) return null;
        // Probed once. Candidate order decides which inventory is used, and if none qualifies,
        // null is cached permanently.
        if (!getAvailableInvResolved) {
            getAvailableInvResolved = true;
            for (String name : new String[] { "getAvailableInv", "getMaidInv", "getBackpackInv", "getMaidBauble" }) {
                try {
                    Method m = cls.getMethod(name);
                    if (IItemHandler.class.isAssignableFrom(m.getReturnType())) {
                        getAvailableInvMethod = m;
                        break;
                    }
                } catch (NoSuchMethodException ignored) {
                    // try next candidate
                }
            }
        }
        if (getAvailableInvMethod == null) return null;
        try {
            Object inv = getAvailableInvMethod.invoke(maid);
            // A null or non-IItemHandler result yields null, so the tick reports inactive.
            return inv instanceof IItemHandler h ? h : null;
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
}
