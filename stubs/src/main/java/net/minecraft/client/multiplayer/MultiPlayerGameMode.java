// Stand-in for Minecraft's MultiPlayerGameMode: a right-click runs on the client level, then on the server level, as the game does.
package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

public class MultiPlayerGameMode {
    /** Right-click in the air; the server's returned stack goes back into the hand. */
    public InteractionResult useItem(Player player, InteractionHand hand) {
        player.getItemInHand(hand).use(Minecraft.getInstance().syncLevel(), player, hand);
        InteractionResultHolder<ItemStack> result = player.getItemInHand(hand).use(player.level(), player, hand);
        player.setItemInHand(hand, result.getObject());
        return result.getResult();
    }

    public InteractionResult useItemOn(Player player, InteractionHand hand, BlockHitResult hit) {
        useItemOn(Minecraft.getInstance().syncLevel(), player, hand, hit);
        return useItemOn(player.level(), player, hand, hit);
    }

    /** Mining, on the server: the block goes, and its loot drops only if it needs no tool or the held one suits it. */
    public boolean destroyBlock(Player player, BlockPos pos) {
        Level level = player.level();
        BlockState state = level.getBlockState(pos);
        BlockEntity blockEntity = level.getBlockEntity(pos);
        ItemStack tool = player.getMainHandItem();
        if (!level.setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL)) return false;
        if (!state.requiresCorrectToolForDrops() || tool.getItem().isCorrectToolForDrops(tool, state)) {
            Block.dropResources(state, level, pos, blockEntity, player, tool);
        }
        return true;
    }

    /** The block answers first, except for a sneaking player holding something; then the held stack. */
    private static InteractionResult useItemOn(Level level, Player player, InteractionHand hand, BlockHitResult hit) {
        boolean skipBlock = player.isShiftKeyDown()
                && !(player.getMainHandItem().isEmpty() && player.getOffhandItem().isEmpty());
        if (!skipBlock) {
            InteractionResult result = level.getBlockState(hit.getBlockPos()).useWithoutItem(level, player, hit);
            if (result.consumesAction()) return result;
        }
        return player.getItemInHand(hand).useOn(new UseOnContext(level, player, hand, hit));
    }
}
