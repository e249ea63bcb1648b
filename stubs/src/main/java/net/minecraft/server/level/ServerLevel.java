// Stand-in for Minecraft's ServerLevel: a superflat level (dirt below y 0) holding placed blocks and block entities, with time, weather and saved data.
package net.minecraft.server.level;

import java.nio.file.Path;
import java.util.*;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public class ServerLevel implements LevelAccessor {
    /** Chunks within this many chunks of a player are loaded. */
    public static final int VIEW = 4;
    public final String name;
    public final List<ServerPlayer> players = new ArrayList<>();
    public long time;
    public boolean raining;
    public final Map<Long, BlockState> blocks = new HashMap<>();
    final Map<Long, BlockEntity> entities = new HashMap<>();
    final DimensionDataStorage storage;
    int top;

    public ServerLevel(String name, Path data) { this.name = name; storage = new DimensionDataStorage(data); }
    public long m_46467_() { return time; }
    /** Zero at noon (time 6000), pi at midnight. */
    public float m_46490_(float partialTick) { return (float) (2 * Math.PI * ((time / 24000.0 + .75) % 1)); }
    public boolean m_46471_() { return raining; }
    public DimensionDataStorage m_8895_() { return storage; }
    public ServerChunkCache m_7726_() { return new ServerChunkCache(this); }
    public boolean m_7232_(int x, int z) { return players.stream().anyMatch(p -> Math.abs((p.m_20183_().x() >> 4) - x) <= VIEW && Math.abs((p.m_20183_().z() >> 4) - z) <= VIEW); }
    public BlockEntity m_7702_(BlockPos pos) { return entities.get(pos.m_121878_()); }
    public BlockState m_8055_(BlockPos pos) { return blocks.getOrDefault(pos.m_121878_(), (pos.y() < 0 ? Blocks.DIRT : Blocks.AIR).base); }

    public void setBlock(BlockPos pos, BlockState state) {
        blocks.put(pos.m_121878_(), state);
        top = Math.max(top, pos.y());
        BlockEntity e = state.block().entity == null ? null : state.block().entity.apply(pos, state);
        if (e == null) entities.remove(pos.m_121878_());
        else { e.level = this; entities.put(pos.m_121878_(), e); }
    }

    /** One above the highest solid block of the column, leaves left out. */
    public int m_6924_(Heightmap.Types type, int x, int z) {
        for (int y = top; y >= 0; y--) { BlockState s = m_8055_(new BlockPos(x, y, z)); if (s.solid() && !s.id().endsWith("_leaves")) return y + 1; }
        return 0;
    }

    /** True when every block above lets sky light through. */
    public boolean m_45527_(BlockPos pos) {
        for (int y = pos.y() + 1; y <= top; y++) if (!m_8055_(new BlockPos(pos.x(), y, pos.z())).block().clear) return false;
        return true;
    }

    /** Walks the ray in short steps and stops at the first solid block. */
    public BlockHitResult m_45547_(ClipContext c) {
        Vec3 a = c.from(), b = c.to();
        int steps = (int) Math.ceil(Math.sqrt(a.m_82557_(b)) / .05);
        for (int i = 0; i <= steps; i++) {
            BlockPos p = BlockPos.m_274446_(new Vec3(a.x() + (b.x() - a.x()) * i / steps, a.y() + (b.y() - a.y()) * i / steps, a.z() + (b.z() - a.z()) * i / steps));
            if (m_8055_(p).solid()) return new BlockHitResult(HitResult.Type.BLOCK, p);
        }
        return new BlockHitResult(HitResult.Type.MISS, BlockPos.m_274446_(b));
    }
}
