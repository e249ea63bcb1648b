// Stand-in for the room-climate mod's RoomScanResult: what a room scan found.
package com.sopro.roomclimate.logic;

import java.util.List;
import net.minecraft.core.BlockPos;

public record RoomScanResult(boolean enclosed, boolean tracked, boolean overflowed, BlockPos origin, BlockPos min, BlockPos max, int volume, int solidWalls,
        int boundarySamples, int doorCount, int openingCount, int highOpeningCount, int lowOpeningCount, int glassFaces, int solarFaces, int waterSurfaces,
        int iceSurfaces, int combustionSources, int occupantCount, double occupantHeat, double sealFactor, double averageInsulation, double thermalMass,
        double ventilationRate, double chimneyFactor, int humiditySources, int solarAperture, double heatScore, double coldScore, double radiantHeat,
        double netPower, List<BlockPos> meltTargets, List<BlockPos> freezeTargets, long roomKey) {
    /** Outdoors: not enclosed, not tracked. */
    public static RoomScanResult open(BlockPos pos) {
        return new RoomScanResult(false, false, false, pos, pos, pos, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 0, 0, List.of(), List.of(), pos.m_121878_());
    }
}
