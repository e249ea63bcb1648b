// Stand-in for the room-climate mod's RoomAnalyzer: a bounded flood fill through air from the player's block; solid neighbours are the room's boundary.
package com.sopro.roomclimate.logic;

import com.sopro.roomclimate.config.RoomClimateConfig;
import it.unimi.dsi.fastutil.longs.LongOpenHashSet;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.state.BlockState;

public class RoomAnalyzer {
    public static RoomScanResult analyze(ServerLevel level, BlockPos interiorPos) {
        if (isOutdoorAir(level, interiorPos)) return RoomScanResult.open(interiorPos);
        int maxVolume = RoomClimateConfig.maxRoomVolume(), radius = RoomClimateConfig.maxRoomRadius();
        LongOpenHashSet visited = new LongOpenHashSet();
        ArrayDeque<BlockPos> queue = new ArrayDeque<>(List.of(interiorPos));
        visited.add(interiorPos.m_121878_());
        List<BlockPos> melt = new ArrayList<>(), freeze = new ArrayList<>();
        boolean sky = false, overflow = false;
        int walls = 0, doors = 0, openings = 0, high = 0, glass = 0, solar = 0, water = 0, ice = 0, fires = 0;
        int[] min = {interiorPos.x(), interiorPos.y(), interiorPos.z()}, max = min.clone();
        double insulation = 0, mass = 0, heat = 0, cold = 0, radiant = 0;
        while (!queue.isEmpty() && !overflow) {
            BlockPos c = queue.poll();
            if (level.m_45527_(c)) sky = true;
            int[] at = {c.x(), c.y(), c.z()};
            for (int i = 0; i < 3; i++) { min[i] = Math.min(min[i], at[i]); max[i] = Math.max(max[i], at[i]); }
            if (level.m_8055_(c).id().equals("minecraft:water")) { water++; freeze.add(c); }
            for (Direction d : Direction.values()) {
                BlockPos n = c.relative(d);
                BlockState s = level.m_8055_(n);
                String id = s.id();
                if (!s.solid()) {
                    if (id.endsWith("door")) { openings++; if (n.y() > interiorPos.y()) high++; }
                    if (Math.max(Math.abs(n.x() - interiorPos.x()), Math.max(Math.abs(n.y() - interiorPos.y()), Math.abs(n.z() - interiorPos.z()))) > radius) overflow = true;
                    else if (visited.add(n.m_121878_())) { if (visited.size() > maxVolume) overflow = true; else queue.add(n); }
                    continue;
                }
                walls++;
                BlockThermalProfile profile = BlockThermalProfile.resolve(s);
                insulation += profile.insulation();
                mass += profile.mass();
                ClimateSourceResolver.SourceSample sample = ClimateSourceResolver.sample(level, n, s, d);
                if (sample.value() > 0) heat += sample.value(); else cold -= sample.value();
                radiant += sample.radiant();
                if (sample.combustion()) fires++;
                if (id.endsWith("door")) doors++;
                if (id.endsWith("ice")) { ice++; melt.add(n); }
                if (id.contains("glass")) { glass++; if (canAdmitSunlight(level, n, d)) solar++; }
            }
        }
        boolean enclosed = !sky && !overflow;
        return new RoomScanResult(enclosed, enclosed, overflow, interiorPos, new BlockPos(min[0], min[1], min[2]), new BlockPos(max[0], max[1], max[2]), visited.size(), walls, walls,
                doors, openings, high, openings - high, glass, solar, water, ice, fires, 0, 0, walls / (double) Math.max(1, walls + openings), insulation / Math.max(1, walls), mass,
                .5 + openings * .25, 0, water, solar, heat, cold, radiant, heat - cold, melt, freeze, interiorPos.m_121878_());
    }

    public static boolean isOutdoorAir(ServerLevel level, BlockPos pos) { return !level.m_8055_(pos).solid() && level.m_45527_(pos); }

    /** Light reaches a window when the block beyond it, seen from the room, is air. */
    public static boolean canAdmitSunlight(ServerLevel level, BlockPos window, Direction facing) { return level.m_8055_(window.relative(facing)).m_60795_(); }
}
