// Stand-in for Touhou Little Maid's EntityMaid: a living entity with a 15-slot backpack.
package com.github.tartaricacid.touhoulittlemaid.entity.passive;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.items.ItemStackHandler;

public class EntityMaid extends LivingEntity {
    private final ItemStackHandler maidInv = new ItemStackHandler(15);

    public EntityMaid(Level level) {
        super(level);
    }

    public ItemStackHandler getMaidInv() { return maidInv; }
}
