package com.quabero.flashlight.compat;

import com.quabero.flashlight.FlashlightBeamHandler;
import com.quabero.flashlight.item.FlashlightItem;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.SlotContext;
import top.theillusivec4.curios.api.SlotResult;

/**
 * Curios integration for flashlights worn in Curios slots. Every lookup yields empty or false when
 * the entity has no Curios inventory.
 */
public final class CuriosCompat {

    private CuriosCompat() {}

    /**
     * Returns the first lit flashlight found in any Curios slot, or ItemStack.EMPTY if none.
     */
    public static ItemStack findFirstLitFlashlight(LivingEntity entity) {
        return CuriosApi.getCuriosInventory(entity)
                .flatMap(handler -> handler.findFirstCurio(CuriosCompat::isLitFlashlight))
                .map(SlotResult::stack)
                .orElse(ItemStack.EMPTY);
    }

    /** True when the entity has at least one lit flashlight in any Curios slot. */
    public static boolean hasLitFlashlightEquipped(LivingEntity entity) {
        return CuriosApi.getCuriosInventory(entity)
                .flatMap(handler -> handler.findFirstCurio(CuriosCompat::isLitFlashlight))
                .isPresent();
    }

    /**
     * Per-tick pass over all lit flashlights in Curios slots.
     * Drains, turns off when empty, and writes switched-off stacks back to the Curios slot.
     * Returns true if at least one lit flashlight has charge remaining.
     */
    public static boolean tickLitFlashlights(LivingEntity entity) {
        return CuriosApi.getCuriosInventory(entity).map(handler -> {
            boolean active = false;
            for (var result : handler.findCurios(CuriosCompat::isLitFlashlight)) {
                ItemStack stack = result.stack();
                // A lit flashlight that is already flat is switched off and put back into its slot
                // by identifier and index.
                if (!FlashlightBeamHandler.hasBatteryCharge(stack)) {
                    FlashlightItem.setOn(stack, false);
                    setCurioStack(entity, result.slotContext().identifier(), result.slotContext().index(), stack);
                    continue;
                }
                // A stack drained to zero here is switched off in the same tick, not the next.
                if (FlashlightBeamHandler.shouldDrainBattery(entity)) {
                    FlashlightBeamHandler.drainBattery(stack);
                    if (!FlashlightBeamHandler.hasBatteryCharge(stack)) {
                        FlashlightItem.setOn(stack, false);
                        setCurioStack(entity, result.slotContext().identifier(), result.slotContext().index(), stack);
                        continue;
                    }
                }
                // Only lit flashlights still holding charge after this tick's drain count as
                // active.
                active = true;
            }
            return active;
        }).orElse(false);
    }

    /**
     * Toggles the first flashlight found in the player's Curios slots.
     * Returns false if there is none.
     */
    public static boolean toggleFirstFlashlight(Player player) {
        return CuriosApi.getCuriosInventory(player).map(handler -> {
            // This matches any flashlight, lit or not, unlike the lit-only searches. Only the
            // first match is toggled.
            var results = handler.findCurios(s -> s.getItem() instanceof FlashlightItem);
            if (results.isEmpty()) return false;
            SlotResult result = results.get(0);
            SlotContext ctx = result.slotContext();
            ItemStack stack = result.stack();
            FlashlightItem.toggle(stack);
            setCurioStack(player, ctx.identifier(), ctx.index(), stack);
            return true;
        }).orElse(false);
    }

    private static boolean isLitFlashlight(ItemStack stack) {
        return stack.getItem() instanceof FlashlightItem && FlashlightItem.isOn(stack);
    }

    /**
     * Does nothing if no stacks handler exists for the identifier.
     */
    private static void setCurioStack(LivingEntity entity, String identifier, int index, ItemStack stack) {
        CuriosApi.getCuriosInventory(entity)
                .flatMap(h -> h.getStacksHandler(identifier))
                .ifPresent(handler -> handler.getStacks().setStackInSlot(index, stack));
    }
}
