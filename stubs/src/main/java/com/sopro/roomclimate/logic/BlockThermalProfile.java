// Stand-in for the room-climate mod's BlockThermalProfile: a wall block's insulation and thermal mass.
package com.sopro.roomclimate.logic;

import net.minecraft.world.level.block.state.BlockState;

public record BlockThermalProfile(double insulation, double mass) {
    public static BlockThermalProfile resolve(BlockState s) {
        String id = s.id();
        return id.contains("glass") ? new BlockThermalProfile(.2, .3) : id.endsWith("_wool") ? new BlockThermalProfile(2, .2)
                : id.endsWith("_planks") || id.endsWith("_log") ? new BlockThermalProfile(1, .6) : new BlockThermalProfile(.6, 1);
    }
}
