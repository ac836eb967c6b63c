/*
 * Registers the charger's menu type under the flashlight namespace and attaches it through
 * register.
 */
package com.quabero.flashlight.registry;

import com.quabero.flashlight.menu.FlashlightChargerMenu;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.inventory.MenuType;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.common.extensions.IMenuTypeExtension;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModMenus {

    public static final DeferredRegister<MenuType<?>> MENUS =
            DeferredRegister.create(Registries.MENU, "flashlight");

    /**
     * IMenuTypeExtension.create makes a type whose client-side factory also receives the extra
     * data buffer sent when the menu opens. So the FlashlightChargerMenu constructor referenced
     * here must take the window id, the player inventory and that buffer.
     */
    public static final DeferredHolder<MenuType<?>, MenuType<FlashlightChargerMenu>> FLASHLIGHT_CHARGER =
            MENUS.register("flashlight_charger",
                    () -> IMenuTypeExtension.create(FlashlightChargerMenu::new));

    private ModMenus() {}

    public static void register(IEventBus modEventBus) {
        MENUS.register(modEventBus);
    }
}
