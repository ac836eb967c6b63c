// Stand-in for Jade's BlockAccessor: the looked-at block as the HUD sees it.
package snownee.jade.api;

import net.minecraft.world.level.block.entity.BlockEntity;

public interface BlockAccessor {
    BlockEntity getBlockEntity();
}
