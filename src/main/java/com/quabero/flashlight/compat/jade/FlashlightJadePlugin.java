/*
 * Adds a Jade HUD tooltip to flashlight charger blocks. registerClient binds one provider to
 * FlashlightChargerBlock, and Jade then calls appendTooltip each time the tooltip is built.
 * appendTooltip reads the charger's block entity for the stored item, that item's FE capability
 * and the block's own buffer, and turns each amount into a short FE string. The common
 * registration adds nothing, so the tooltip shows only what the block entity returned by the
 * accessor holds.
 */
package com.quabero.flashlight.compat.jade;

import com.quabero.flashlight.block.FlashlightChargerBlock;
import com.quabero.flashlight.block.entity.FlashlightChargerBlockEntity;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.energy.IEnergyStorage;

import snownee.jade.api.BlockAccessor;
import snownee.jade.api.IBlockComponentProvider;
import snownee.jade.api.ITooltip;
import snownee.jade.api.IWailaClientRegistration;
import snownee.jade.api.IWailaCommonRegistration;
import snownee.jade.api.IWailaPlugin;
import snownee.jade.api.WailaPlugin;
import snownee.jade.api.config.IPluginConfig;

/**
 * Jade (Waila-style HUD) compat for the flashlight charger block.
 *
 * <p>Only registers the {@link FlashlightChargerBlock} block-component
 * provider, which shows the stored item, its energy and the charger's buffer.</p>
 */
@WailaPlugin
public class FlashlightJadePlugin implements IWailaPlugin {

    /**
     * Id that Jade uses to tell this provider apart. getUid returns it, so it must stay stable and
     * unique within the "flashlight" namespace.
     */
    public static final ResourceLocation CHARGER_PROVIDER_ID =
            ResourceLocation.fromNamespaceAndPath("flashlight", "flashlight_charger");

    /**
     * Left empty, so no server-side data provider is registered.
     */
    @Override
    public void register(IWailaCommonRegistration registration) {
    }

    @Override
    public void registerClient(IWailaClientRegistration registration) {
        registration.registerBlockComponent(ChargerProvider.INSTANCE, FlashlightChargerBlock.class);
    }

    /**
     * A single-constant enum gives one stateless provider that is shared by every charger Jade
     * inspects.
     */
    private enum ChargerProvider implements IBlockComponentProvider {
        INSTANCE;

        @Override
        public ResourceLocation getUid() {
            return CHARGER_PROVIDER_ID;
        }

        @Override
        public void appendTooltip(ITooltip tooltip, BlockAccessor accessor, IPluginConfig config) {
            // If the block entity is missing or of another type, no lines are added at all, not
            // even the buffer line.
            if (!(accessor.getBlockEntity() instanceof FlashlightChargerBlockEntity be)) return;

            ItemStack stored = be.getStoredStack();
            if (!stored.isEmpty()) {
                // Stored flashlight item name (so players see WHICH light is in it).
                tooltip.add(Component.translatable("jade.flashlight.stored_item", stored.getHoverName())
                        .withStyle(ChatFormatting.AQUA));
                // Inner battery charge if the flashlight accepts FE.
                IEnergyStorage energy = stored.getCapability(Capabilities.EnergyStorage.ITEM);
                // An item without an FE capability shows only its name line, with no energy line.
                if (energy != null) {
                    tooltip.add(Component.translatable("jade.flashlight.item_energy",
                            formatFe(energy.getEnergyStored()),
                            formatFe(energy.getMaxEnergyStored()))
                            .withStyle(ChatFormatting.GREEN));
                }
            } else {
                tooltip.add(Component.translatable("jade.flashlight.empty").withStyle(ChatFormatting.GRAY));
            }

            // Internal block buffer.
            tooltip.add(Component.translatable("jade.flashlight.buffer",
                    formatFe(be.getStoredEnergy()),
                    formatFe(be.getEnergyCapacity()))
                    .withStyle(ChatFormatting.GOLD));
        }

        /**
         * Checks the thresholds from the largest down and rounds to one decimal in the default
         * locale. For example, 1_500_000 gives "1.5M FE", 2_345 gives "2.3k FE" and 999 gives "999
         * FE". 999_950 stays below the M threshold and prints as "1000.0k FE".
         */
        private static String formatFe(int amount) {
            if (amount >= 1_000_000) return String.format("%.1fM FE", amount / 1_000_000.0);
            if (amount >= 1_000) return String.format("%.1fk FE", amount / 1_000.0);
            return amount + " FE";
        }
    }
}
