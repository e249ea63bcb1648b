// Stand-in for Cold Sweat's ambient modifier: the dimension's base temperature, warmer by day, cooler in rain and with height.
package com.momosoftworks.coldsweat.api.temperature.modifier;

import com.momosoftworks.coldsweat.api.util.Temperature;
import java.util.function.Function;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;

public class BiomeTempModifier extends TempModifier {
    public Function<Double, Double> calculate(LivingEntity e, Temperature.Trait trait) {
        ServerLevel l = e.level;
        double c = (l.name.endsWith("nether") ? 45 : 12) + 6 * Math.cos(l.m_46490_(1)) - (l.m_46471_() ? 4 : 0) - Math.max(0, e.m_20182_().y() - 64) * .05;
        double mc = Temperature.convert(c, Temperature.Units.C, Temperature.Units.MC, true);
        return t -> t + mc;
    }
}
