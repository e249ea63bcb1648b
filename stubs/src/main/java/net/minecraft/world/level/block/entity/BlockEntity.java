// Stand-in for Minecraft's BlockEntity: extra data held at one block.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;

public class BlockEntity {
    public final BlockPos pos;
    public ServerLevel level;
    public BlockEntity(BlockPos pos) { this.pos = pos; }
}
