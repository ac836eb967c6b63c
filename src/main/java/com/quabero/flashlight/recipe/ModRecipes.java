/*
 * Holds the deferred registry of recipe serializers under the flashlight namespace. register must
 * be handed the mod event bus so the upgrade serializer becomes available as
 * flashlight:flashlight_upgrade.
 */
package com.quabero.flashlight.recipe;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModRecipes {

    public static final DeferredRegister<RecipeSerializer<?>> SERIALIZERS =
            DeferredRegister.create(Registries.RECIPE_SERIALIZER, "flashlight");

    /**
     * FlashlightUpgradeRecipe.getSerializer reads this holder at call time, after registration has
     * filled it.
     */
    public static final DeferredHolder<RecipeSerializer<?>, FlashlightUpgradeRecipe.Serializer> FLASHLIGHT_UPGRADE =
            SERIALIZERS.register("flashlight_upgrade", FlashlightUpgradeRecipe.Serializer::new);

    private ModRecipes() {}

    public static void register(IEventBus modEventBus) {
        SERIALIZERS.register(modEventBus);
    }
}
