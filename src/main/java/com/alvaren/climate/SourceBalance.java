/*
 * Turns a sampled climate source into room watts and radiant watts, chosen by the block's registry
 * id string. ScanCache calls source for each sampled position and keeps only results where either
 * value is non-zero.
 */
package com.alvaren.climate;

import com.sopro.roomclimate.logic.ClimateSourceResolver;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.registries.ForgeRegistries;

public final class SourceBalance {
    public record Source(BlockPos pos, double roomWatts, double radiantWatts) {}

    public static Source source(BlockPos pos, BlockState state, ClimateSourceResolver.SourceSample sample) {
        String id = String.valueOf(ForgeRegistries.BLOCKS.getKey(state.m_60734_()));
        // A zero sample gives a zero source for any block, including those with fixed values
        // below.
        if (sample.value() == 0) return new Source(pos.m_7949_(), 0, 0);
        // Room and radiant power in watts for known blocks; other blocks scale with the sampled value.
        return switch (id) {
            case "minecraft:campfire" -> new Source(pos.m_7949_(), 1800, 1500);
            case "minecraft:furnace" -> new Source(pos.m_7949_(), 750, 300);
            case "minecraft:smoker" -> new Source(pos.m_7949_(), 900, 300);
            case "minecraft:blast_furnace" -> new Source(pos.m_7949_(), 1100, 450);
            case "minecraft:fire" -> new Source(pos.m_7949_(), 3000, 2200);
            case "minecraft:lava_cauldron", "minecraft:lava" -> new Source(pos.m_7949_(), 5000, 3500);
            case "minecraft:magma_block" -> new Source(pos.m_7949_(), 500, 250);
            case "minecraft:torch", "minecraft:wall_torch" -> new Source(pos.m_7949_(), 40, 20);
            // Blaze burners scale by value / 1.8, so a sample of 1.8 gives 2500 and 900, and 0.9
            // gives half of each.
            case "create:blaze_burner", "create:lit_blaze_burner" -> new Source(pos.m_7949_(), 2500 * sample.value() / 1.8, 900 * sample.value() / 1.8);
            case "create:fluid_tank" -> new Source(pos.m_7949_(), sample.value() * 1000, sample.value() * 1000 * 0.15);
            case "cold_sweat:boiler" -> new Source(pos.m_7949_(), 1800, 250);
            // The icebox gives only negative room watts, so it cools without radiant heat.
            case "cold_sweat:icebox" -> new Source(pos.m_7949_(), -1000, 0);
            // Ice and snow give no watts even when their sample is non-zero, so ScanCache drops
            // them from its source list.
            case "minecraft:ice", "minecraft:packed_ice", "minecraft:blue_ice", "minecraft:snow_block", "minecraft:powder_snow" -> new Source(pos.m_7949_(), 0, 0);
            // Any other block scales with the sample: 0.5 gives 400 and 75, while -0.5 gives -400
            // room watts and no radiant heat, because radiant is clamped at zero.
            default -> new Source(pos.m_7949_(), sample.value() * 800, Math.max(0, sample.value()) * 150);
        };
    }
}
