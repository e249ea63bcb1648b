// Stand-in for Minecraft's LevelAccessor: reading blocks, block entities and chunk presence.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public interface LevelAccessor {
    boolean m_7232_(int chunkX, int chunkZ);
    BlockEntity m_7702_(BlockPos pos);
    BlockState m_8055_(BlockPos pos);
}
