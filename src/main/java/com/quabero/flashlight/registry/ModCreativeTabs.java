/*
 * Builds the mod's creative inventory tab under the flashlight namespace and attaches it through
 * register. The icon and item list are lambdas run after registration, not when the class loads,
 * so they can safely call get() on ModItems holders.
 */
package com.quabero.flashlight.registry;

import com.quabero.flashlight.item.FlashlightItem;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModCreativeTabs {

    public static final DeferredRegister<CreativeModeTab> CREATIVE_TABS =
            DeferredRegister.create(Registries.CREATIVE_MODE_TAB, "flashlight");

    public static final DeferredHolder<CreativeModeTab, CreativeModeTab> FLASHLIGHT_TAB =
            CREATIVE_TABS.register("flashlight", () -> CreativeModeTab.builder()
                    .title(Component.translatable("itemGroup.flashlight"))
                    .icon(() -> {
                        // The icon is the iron flashlight with its on state set, unlike the
                        // default stack listed in the tab.
                        ItemStack icon = new ItemStack(ModItems.FLASHLIGHT.get());
                        FlashlightItem.setOn(icon, true);
                        return icon;
                    })
                    .displayItems((params, output) -> {
                        // Accept order is display order: flashlights by tier from copper to
                        // netherite, then the battery, the charger and the four modules.
                        output.accept(ModItems.FLASHLIGHT_COPPER.get());
                        output.accept(ModItems.FLASHLIGHT.get());
                        output.accept(ModItems.FLASHLIGHT_GOLD.get());
                        output.accept(ModItems.FLASHLIGHT_NETHERITE.get());
                        output.accept(ModItems.BATTERY.get());
                        output.accept(ModItems.FLASHLIGHT_CHARGER.get());
                        output.accept(ModItems.FOCUS_LENS.get());
                        output.accept(ModItems.WIDE_LENS.get());
                        output.accept(ModItems.UV_GEL.get());
                        output.accept(ModItems.RED_GEL.get());
                    })
                    .build());

    private ModCreativeTabs() {}

    public static void register(IEventBus modEventBus) {
        CREATIVE_TABS.register(modEventBus);
    }
}
