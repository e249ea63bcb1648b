// Stand-in for Cold Sweat's BlockTempModifier: warmth from hot blocks within 4 blocks, fading with distance.
package com.momosoftworks.coldsweat.api.temperature.modifier;

import com.momosoftworks.coldsweat.api.util.Temperature;
import java.util.Map;
import java.util.function.Function;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.block.state.BlockState;

public class BlockTempModifier extends TempModifier {
    /**
     * Block heat comes from this fixed table here; Cold Sweat instead looks it up in its
     * registered block temperatures.
     */
    static final Map<String, Double> HEAT = Map.of("minecraft:campfire", 8.0, "minecraft:fire", 6.0, "minecraft:lava", 10.0, "minecraft:magma_block", 3.0,
            "minecraft:furnace", 4.0, "minecraft:smoker", 4.0, "minecraft:blast_furnace", 5.0);

    public Function<Double, Double> calculate(LivingEntity e, Temperature.Trait trait) {
        BlockPos at = e.m_20183_();
        double c = 0;
        for (int x = -4; x <= 4; x++) for (int y = -4; y <= 4; y++) for (int z = -4; z <= 4; z++) {
            BlockState s = e.level.m_8055_(new BlockPos(at.x() + x, at.y() + y, at.z() + z));
            if (HEAT.containsKey(s.id()) && !"false".equals(s.get("lit"))) c += HEAT.get(s.id()) * Math.max(0, 1 - Math.sqrt(x * x + y * y + z * z) / 5);
        }
        double mc = Temperature.convert(c, Temperature.Units.C, Temperature.Units.MC, false);
        return t -> t + mc;
    }
}
