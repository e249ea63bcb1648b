// Stand-in for Minecraft's Block: solid blocks stop air, rays and motion; clear ones let sky light through; some make a block entity.
package net.minecraft.world.level.block;

import java.util.Map;
import java.util.function.BiFunction;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class Block {
    public final boolean solid, clear;
    public final BiFunction<BlockPos, BlockState, BlockEntity> entity;
    public BlockState base = new BlockState(this, Map.of());
    public Block(boolean solid, boolean clear) { this(solid, clear, null); }
    public Block(boolean solid, boolean clear, BiFunction<BlockPos, BlockState, BlockEntity> entity) { this.solid = solid; this.clear = clear; this.entity = entity; }
}
