// Stand-in for Cold Sweat's TempModifierEvent: posted before each modifier runs; a handler may add a function, and cancelling skips the modifier's own.
package com.momosoftworks.coldsweat.api.event.common.temperautre;

import com.momosoftworks.coldsweat.api.temperature.modifier.TempModifier;
import com.momosoftworks.coldsweat.api.util.Temperature;
import java.util.function.Function;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.eventbus.api.Event;

public class TempModifierEvent extends Event {
    public static class Calculate {
        public static class Pre extends TempModifierEvent {
            final LivingEntity entity;
            final Temperature.Trait trait;
            final TempModifier modifier;
            public Function<Double, Double> function = t -> t;
            public Pre(LivingEntity entity, Temperature.Trait trait, TempModifier modifier) { this.entity = entity; this.trait = trait; this.modifier = modifier; }
            public LivingEntity getEntity() { return entity; }
            public Temperature.Trait getTrait() { return trait; }
            public TempModifier getModifier() { return modifier; }
            public void setFunction(Function<Double, Double> function) { this.function = function; }
        }
    }
}
