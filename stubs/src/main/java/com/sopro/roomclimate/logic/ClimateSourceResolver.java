// Stand-in for the room-climate mod's ClimateSourceResolver: heat (+) and cold (-) of known blocks, and guesses from block ids while allowed.
package com.sopro.roomclimate.logic;

import com.sopro.roomclimate.config.RoomClimateConfig;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.state.BlockState;

public class ClimateSourceResolver {
    public record SourceSample(double value, double radiant, boolean combustion) {}
    static final Map<String, Double> KNOWN = Map.ofEntries(Map.entry("minecraft:campfire", 1.5), Map.entry("minecraft:fire", 2.0), Map.entry("minecraft:lava", 3.0),
            Map.entry("minecraft:magma_block", .5), Map.entry("minecraft:furnace", .8), Map.entry("minecraft:smoker", .8), Map.entry("minecraft:blast_furnace", 1.0),
            Map.entry("minecraft:ice", -.5), Map.entry("minecraft:packed_ice", -.8), Map.entry("minecraft:blue_ice", -1.2), Map.entry("minecraft:snow_block", -.3));

    /** Unlit blocks give nothing. */
    public static SourceSample sample(LevelAccessor level, BlockPos pos, BlockState state, Direction face) {
        String id = state.id();
        Double v = KNOWN.get(id);
        if (v == null && RoomClimateConfig.allowKeywordHeuristics()) v = id.matches(".*(heater|stove|boiler|radiator).*") ? 1.0 : id.matches(".*(freezer|fridge|cooler).*") ? -1.0 : null;
        double value = v == null || "false".equals(state.get("lit")) ? 0 : v;
        return new SourceSample(value, Math.max(0, value) * .5, value > 0 && id.matches(".*(fire|furnace|smoker|lava).*"));
    }

    public static double resolve(LevelAccessor level, BlockPos pos, BlockState state, Direction face) { return sample(level, pos, state, face).value(); }
}
