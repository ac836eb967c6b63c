// Stand-in for Minecraft's PickaxeItem: the correct tool for the blocks in the mineable/pickaxe block tag.
package net.minecraft.world.item;

import java.util.Set;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagLoader;
import net.minecraft.world.level.block.state.BlockState;

public class PickaxeItem extends Item {
    private Set<ResourceLocation> mineable;

    public PickaxeItem(Properties properties) {
        super(properties);
    }

    @Override
    public boolean isCorrectToolForDrops(ItemStack stack, BlockState state) {
        // Tool tier is ignored here, while in the game a pickaxe below a block's needed tier gets
        // no drops.
        if (mineable == null) mineable = TagLoader.read("block", ResourceLocation.withDefaultNamespace("mineable/pickaxe"));
        return mineable.contains(BuiltInRegistries.BLOCK.getKey(state.getBlock()));
    }
}
