// Stand-in for the room-climate mod's RoomClimateWorldEffects: a warm room melts its ice, a freezing one freezes its water.
package com.sopro.roomclimate.logic;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraftforge.registries.ForgeRegistries;

public class RoomClimateWorldEffects {
    public static void apply(ServerLevel level, RoomScanResult scan, RoomClimateSnapshot snapshot) {
        for (BlockPos p : snapshot.airTemperatureC() > 0 ? scan.meltTargets() : snapshot.airTemperatureC() < 0 ? scan.freezeTargets() : java.util.List.<BlockPos>of())
            level.setBlock(p, ForgeRegistries.BLOCKS.getValue(new ResourceLocation(snapshot.airTemperatureC() > 0 ? "water" : "ice")).base);
    }
}
