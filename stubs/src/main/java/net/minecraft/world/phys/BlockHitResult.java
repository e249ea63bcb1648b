// Stand-in for Minecraft's BlockHitResult: the block a ray cast hit, or the end block of a miss.
package net.minecraft.world.phys;

import net.minecraft.core.BlockPos;

public class BlockHitResult extends HitResult {
    final BlockPos pos;
    public BlockHitResult(Type type, BlockPos pos) { super(type); this.pos = pos; }
    public BlockPos m_82425_() { return pos; }
}
