// Stand-in for Minecraft's BlockGetter: block reads and the ray cast through the block grid.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

public interface BlockGetter {
    BlockState getBlockState(BlockPos pos);

    BlockEntity getBlockEntity(BlockPos pos);

    /** Walks the cells the ray crosses, in order, and stops at the first whose shape is not empty. */
    default BlockHitResult clip(ClipContext context) {
        Vec3 from = context.getFrom();
        Vec3 delta = context.getTo().subtract(from);
        int[] cell = {(int) Math.floor(from.x), (int) Math.floor(from.y), (int) Math.floor(from.z)};
        double[] d = {delta.x, delta.y, delta.z};
        double[] start = {from.x, from.y, from.z};
        double[] next = new double[3];
        double[] step = new double[3];
        for (int a = 0; a < 3; a++) {
            step[a] = d[a] == 0 ? Double.POSITIVE_INFINITY : Math.abs(1.0 / d[a]);
            double edge = d[a] > 0 ? cell[a] + 1 - start[a] : start[a] - cell[a];
            next[a] = d[a] == 0 ? Double.POSITIVE_INFINITY : edge * step[a];
        }
        double t = 0;
        Direction face = Direction.getNearest(delta).getOpposite();
        while (true) {
            BlockPos pos = new BlockPos(cell[0], cell[1], cell[2]);
            // A non-empty shape counts as hit at the cell boundary; the game clips against the
            // shape itself, so partial blocks such as slabs may report a hit the game would miss.
            if (!context.getBlockShape(getBlockState(pos), this, pos).isEmpty()) {
                return new BlockHitResult(from.add(delta.scale(t)), face, pos, t == 0);
            }
            int axis = next[0] <= next[1] && next[0] <= next[2] ? 0 : next[1] <= next[2] ? 1 : 2;
            if (next[axis] > 1) break;
            t = next[axis];
            next[axis] += step[axis];
            cell[axis] += d[axis] > 0 ? 1 : -1;
            face = Direction.fromAxisAndSign(Direction.Axis.values()[axis], d[axis] < 0);
        }
        return BlockHitResult.miss(context.getTo(), Direction.getNearest(delta), BlockPos.containing(context.getTo()));
    }
}
