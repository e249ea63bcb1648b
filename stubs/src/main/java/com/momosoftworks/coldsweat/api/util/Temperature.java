// Stand-in for Cold Sweat's Temperature: units (1 MC = 25 F, 0 MC = 32 F), each entity's WORLD modifiers, and running them.
package com.momosoftworks.coldsweat.api.util;

import com.momosoftworks.coldsweat.api.event.common.temperautre.TempModifierEvent;
import com.momosoftworks.coldsweat.api.temperature.modifier.*;
import java.util.*;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.common.MinecraftForge;

public class Temperature {
    public enum Units { MC, C, F }
    public enum Trait { WORLD }
    static final Map<LivingEntity, List<TempModifier>> MODIFIERS = new WeakHashMap<>();

    /** An absolute value carries the 32 F offset; a difference doesn't. */
    public static double convert(double v, Units from, Units to, boolean absolute) {
        double offset = absolute ? 32 : 0, f = switch (from) { case MC -> v * 25 + offset; case C -> v * 1.8 + offset; case F -> v; };
        return switch (to) { case MC -> (f - offset) / 25; case C -> (f - offset) / 1.8; case F -> f; };
    }

    public static List<TempModifier> getModifiers(LivingEntity e, Trait trait) { return MODIFIERS.computeIfAbsent(e, k -> new ArrayList<>(List.of(new BiomeTempModifier(), new BlockTempModifier()))); }

    /** Each modifier runs after its event; a cancelled event keeps only the handler's function. Modifiers here are always computed afresh. */
    public static double apply(double start, LivingEntity e, Trait trait, Collection<TempModifier> modifiers, boolean fresh) {
        double v = start;
        for (TempModifier m : modifiers) {
            var event = new TempModifierEvent.Calculate.Pre(e, trait, m);
            boolean cancelled = MinecraftForge.EVENT_BUS.post(event);
            v = event.function.apply(v);
            if (!cancelled) v = m.calculate(e, trait).apply(v);
        }
        return v;
    }
}
