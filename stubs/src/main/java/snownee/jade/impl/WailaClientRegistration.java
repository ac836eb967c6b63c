// Stand-in for Jade's client registration: block component providers by block class, and the tooltip lines the HUD would show for a block.
package snownee.jade.impl;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import snownee.jade.api.BlockAccessor;
import snownee.jade.api.IBlockComponentProvider;
import snownee.jade.api.IWailaClientRegistration;
import snownee.jade.api.config.IPluginConfig;

public final class WailaClientRegistration implements IWailaClientRegistration {
    public static final WailaClientRegistration INSTANCE = new WailaClientRegistration();
    private static final IPluginConfig CONFIG = new IPluginConfig() {};

    private final Map<Class<? extends Block>, List<IBlockComponentProvider>> blockProviders = new LinkedHashMap<>();

    private WailaClientRegistration() {}

    @Override
    public void registerBlockComponent(IBlockComponentProvider provider, Class<? extends Block> blockClass) {
        blockProviders.computeIfAbsent(blockClass, c -> new ArrayList<>()).add(provider);
    }

    /** Providers registered for the block's class or any class it extends, in registration order. */
    public List<IBlockComponentProvider> getBlockProviders(Block block) {
        List<IBlockComponentProvider> found = new ArrayList<>();
        blockProviders.forEach((cls, providers) -> {
            if (cls.isInstance(block)) found.addAll(providers);
        });
        return found;
    }

    /** The lines the HUD would show while looking at pos; none for air, which the HUD never targets. */
    public List<Component> tooltipFor(Level level, BlockPos pos) {
        List<Component> lines = new ArrayList<>();
        BlockState state = level.getBlockState(pos);
        if (state.isAir()) return lines;
        Accessor accessor = new Accessor(level.getBlockEntity(pos));
        for (IBlockComponentProvider provider : getBlockProviders(state.getBlock())) provider.appendTooltip(lines::add, accessor, CONFIG);
        return lines;
    }

    private record Accessor(BlockEntity getBlockEntity) implements BlockAccessor {
    }
}
