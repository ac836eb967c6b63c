package com.quabero.flashlight.item;

import net.minecraft.world.item.Item;

/**
 * A lens or gel in item form. Installing goes by the item's registry id, which
 * FlashlightModule.byId maps back to the module.
 */
public class ModuleItem extends Item {
    private final FlashlightModule module;

    public ModuleItem(Item.Properties properties, FlashlightModule module) {
        super(properties);
        this.module = module;
    }

    public FlashlightModule module() {
        return module;
    }
}
