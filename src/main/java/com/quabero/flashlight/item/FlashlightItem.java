/*
 * Handheld light item whose on/off state is kept as CustomModelData on the stack and whose charge
 * comes from an installed battery read through FlashlightEnergyStorage. A main-hand right-click is
 * routed, in order, to popping a module (when sneaking), installing a battery or module held in
 * the offhand, or toggling the light; clicking a block covers only the install cases. Stack
 * changes happen on the server, while the client returns matching success results. Tooltip and
 * durability bar show the battery's charge and fall back to the base item's behaviour when no
 * battery is installed.
 */
package com.quabero.flashlight.item;

import com.quabero.flashlight.FlashlightBeamHandler;
import com.quabero.flashlight.config.FlashlightConfig;
import com.quabero.flashlight.registry.ModItems;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.CustomModelData;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;

public class FlashlightItem extends Item {
    /**
     * Shared {@link CustomModelData} value marking a flashlight as lit; the same instance is used
     * for every tier.
     */
    private static final CustomModelData LIT_MODEL = new CustomModelData(1);

    /**
     * Tier given at construction; this class only hands it back through tier().
     */
    private final FlashlightTier tier;

    public FlashlightItem(Item.Properties properties, FlashlightTier tier) {
        super(properties);
        this.tier = tier;
    }

    public FlashlightTier tier() {
        return tier;
    }

    /**
     * Right-clicking a block with a battery (or a module) held in the offhand installs it.
     * {@link #use} handles the air case.
     */
    @Override
    public InteractionResult useOn(UseOnContext context) {
        Player player = context.getPlayer();
        // Offhand clicks, and clicks with no player, pass through to other handling.
        if (player == null || context.getHand() != InteractionHand.MAIN_HAND) return InteractionResult.PASS;
        ItemStack offhand = player.getOffhandItem();
        ItemStack flashlight = context.getItemInHand();
        if (offhand.is(ModItems.BATTERY.get())) {
            if (!context.getLevel().isClientSide()) installBatteryFromOffhand(flashlight, offhand, player);
            // Both sides report success, but only the server changes the stacks.
            return InteractionResult.sidedSuccess(context.getLevel().isClientSide());
        }
        if (offhand.getItem() instanceof ModuleItem) {
            if (!context.getLevel().isClientSide()) tryInstallModuleFromOffhand(flashlight, offhand, player);
            return InteractionResult.sidedSuccess(context.getLevel().isClientSide());
        }
        return InteractionResult.PASS;
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        // Shift+right-click pops the most-recently-installed module back into the player's inventory.
        if (hand == InteractionHand.MAIN_HAND && player.isShiftKeyDown()) {
            if (!level.isClientSide()) {
                // An empty result from popLastModule falls through to the install and toggle
                // checks below.
                ItemStack popped = FlashlightStackStats.popLastModule(stack);
                if (!popped.isEmpty()) {
                    // When the inventory is full, the module is dropped at the player instead.
                    if (!player.getInventory().add(popped)) player.drop(popped, false);
                    level.playSound(null, player.blockPosition(), SoundEvents.ARMOR_EQUIP_GENERIC.value(), SoundSource.PLAYERS, 0.7F, 1.4F);
                    return InteractionResultHolder.sidedSuccess(stack, false);
                }
            } else if (!FlashlightStackStats.modulesFor(stack).isEmpty()) {
                // The client predicts success only when modules are present, matching the server's
                // pop.
                return InteractionResultHolder.sidedSuccess(stack, true);
            }
        }
        // A battery or module in the offhand is installed instead of toggling the light.
        if (hand == InteractionHand.MAIN_HAND) {
            // Because this check comes after the sneak branch, a sneaking player with no modules
            // to pop still installs or toggles.
            ItemStack offhand = player.getOffhandItem();
            if (offhand.is(ModItems.BATTERY.get())) {
                if (!level.isClientSide()) installBatteryFromOffhand(stack, offhand, player);
                return InteractionResultHolder.sidedSuccess(stack, level.isClientSide());
            }
            if (offhand.getItem() instanceof ModuleItem) {
                if (!level.isClientSide()) tryInstallModuleFromOffhand(stack, offhand, player);
                return InteractionResultHolder.sidedSuccess(stack, level.isClientSide());
            }
        }
        if (!level.isClientSide()) {
            // Turning on requires charge, as judged by FlashlightBeamHandler.hasBatteryCharge;
            // turning off always goes through. A refused switch plays a low click and returns
            // fail, leaving the light off.
            boolean nextOn = !isOn(stack);
            if (nextOn && !FlashlightBeamHandler.hasBatteryCharge(stack)) {
                level.playSound(null, player.blockPosition(), SoundEvents.LEVER_CLICK, SoundSource.PLAYERS, 0.5F, 0.5F);
                return InteractionResultHolder.fail(stack);
            }
            setOn(stack, nextOn);
            level.playSound(null, player.blockPosition(), SoundEvents.LEVER_CLICK, SoundSource.PLAYERS, 0.5F, nextOn ? 1.2F : 0.8F);
        }
        // On the client this returns success without toggling; the visible state follows once the
        // server's stack change is synced.
        return InteractionResultHolder.sidedSuccess(stack, level.isClientSide());
    }

    private static boolean energyModeEnabled() {
        return FlashlightConfig.sget(FlashlightConfig.COMMON.batteryType) == FlashlightConfig.BatteryType.ENERGY;
    }

    private static void installBatteryFromOffhand(ItemStack flashlight, ItemStack offhandBattery, Player player) {
        // Both copies are taken before any change: the new battery as a single item, and the old
        // one so the later component write cannot alter the stack handed back to the player.
        ItemStack newBattery = offhandBattery.copyWithCount(1);
        ItemStack oldBattery = FlashlightEnergyStorage.getInstalledBattery(flashlight).copy();
        FlashlightEnergyStorage.setInstalledBattery(flashlight, newBattery);
        // Creative-mode players keep the offhand battery.
        if (!player.getAbilities().instabuild) offhandBattery.shrink(1);
        // The replaced battery goes back with its charge, or drops at the player when the
        // inventory is full.
        if (!oldBattery.isEmpty() && !player.getInventory().add(oldBattery)) player.drop(oldBattery, false);
        // Swapping in a battery without charge switches a lit flashlight off.
        if (!FlashlightBeamHandler.hasBatteryCharge(flashlight) && isOn(flashlight)) {
            setOn(flashlight, false);
        }
        player.level().playSound(null, player.blockPosition(), SoundEvents.ARMOR_EQUIP_GENERIC.value(), SoundSource.PLAYERS, 0.8F, 1.0F);
    }

    private static void tryInstallModuleFromOffhand(ItemStack flashlight, ItemStack offhandModule, Player player) {
        // installModule decides whether the module fits. On refusal nothing is consumed and only a
        // low click plays.
        boolean installed = FlashlightStackStats.installModule(flashlight, offhandModule);
        if (installed) {
            if (!player.getAbilities().instabuild) offhandModule.shrink(1);
            player.level().playSound(null, player.blockPosition(), SoundEvents.ARMOR_EQUIP_GENERIC.value(), SoundSource.PLAYERS, 0.8F, 1.3F);
        } else {
            player.level().playSound(null, player.blockPosition(), SoundEvents.LEVER_CLICK, SoundSource.PLAYERS, 0.4F, 0.5F);
        }
    }

    public static boolean isOn(ItemStack stack) {
        // Lit means the model data value equals LIT_MODEL's. A missing component reads as
        // CustomModelData.DEFAULT, which counts as off.
        return stack.getOrDefault(DataComponents.CUSTOM_MODEL_DATA, CustomModelData.DEFAULT).value() == LIT_MODEL.value();
    }

    public static void setOn(ItemStack stack, boolean on) {
        if (on) {
            stack.set(DataComponents.CUSTOM_MODEL_DATA, LIT_MODEL);
        } else {
            // Turning off removes the component entirely instead of storing another value, so any
            // other custom model data on the stack is cleared too.
            stack.remove(DataComponents.CUSTOM_MODEL_DATA);
        }
    }

    public static void toggle(ItemStack stack) {
        setOn(stack, !isOn(stack));
    }

    @Override
    public boolean shouldCauseReequipAnimation(ItemStack oldStack, ItemStack newStack, boolean slotChanged) {
        if (slotChanged) return true;
        // Within the same slot, component changes such as draining or toggling don't replay the
        // equip animation; only a change of item does.
        return !newStack.is(oldStack.getItem());
    }

    @Override
    public boolean shouldCauseBlockBreakReset(ItemStack oldStack, ItemStack newStack) {
        // Likewise, block-breaking progress is kept while only the stack's components change.
        return !newStack.is(oldStack.getItem());
    }

    @Override
    public void appendHoverText(ItemStack stack, Item.TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        super.appendHoverText(stack, context, tooltip, flag);
        FlashlightStackStats.appendModuleTooltip(stack, tooltip);
        if (!FlashlightEnergyStorage.hasBattery(stack)) {
            tooltip.add(Component.translatable("tooltip.flashlight.no_battery").withStyle(ChatFormatting.RED));
            return;
        }
        int stored = FlashlightEnergyStorage.getStored(stack);
        int capacity = FlashlightEnergyStorage.getCapacity(stack);
        // Percent rounds to the nearest value; for example, 333 of 1000 shows 33. A non-positive
        // capacity shows 0%.
        int pct = capacity <= 0 ? 0 : Math.round(100.0F * stored / capacity);
        tooltip.add(Component.translatable("tooltip.flashlight.battery", pct, stored, capacity).withStyle(ChatFormatting.GRAY));
        if (stored <= 0) {
            tooltip.add(Component.translatable("tooltip.flashlight.battery_empty").withStyle(ChatFormatting.RED));
        }
    }

    @Override
    public boolean isBarVisible(ItemStack stack) {
        if (FlashlightEnergyStorage.hasBattery(stack)) {
            return FlashlightEnergyStorage.getStored(stack) < FlashlightEnergyStorage.getCapacity(stack);
        }
        // Without a battery, the bar falls back to the base item's behaviour.
        return super.isBarVisible(stack);
    }

    @Override
    public int getBarWidth(ItemStack stack) {
        if (FlashlightEnergyStorage.hasBattery(stack)) {
            int capacity = FlashlightEnergyStorage.getCapacity(stack);
            if (capacity <= 0) return 0;
            // Same 13-pixel scaling as BatteryItem; for example, 500 of 1000 gives 7, since 6.5
            // rounds up.
            return Math.round(13.0F * FlashlightEnergyStorage.getStored(stack) / capacity);
        }
        return super.getBarWidth(stack);
    }

    @Override
    public int getBarColor(ItemStack stack) {
        if (FlashlightEnergyStorage.hasBattery(stack)) {
            int capacity = FlashlightEnergyStorage.getCapacity(stack);
            float ratio = capacity <= 0 ? 0.0F : (float) FlashlightEnergyStorage.getStored(stack) / capacity;
            // Red when empty through green when full, matching the battery item's bar.
            return Mth.hsvToRgb(ratio / 3.0F, 1.0F, 1.0F);
        }
        return super.getBarColor(stack);
    }
}
