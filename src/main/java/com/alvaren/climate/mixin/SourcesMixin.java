/*
 * Gives ExtraSources first say on every ClimateSourceResolver.sample call, including calls made
 * from the source redirect in AnalyzerMixin.
 */
package com.alvaren.climate.mixin;

import com.alvaren.climate.ExtraSources;
import com.sopro.roomclimate.logic.ClimateSourceResolver;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = ClimateSourceResolver.class, remap = false)
public abstract class SourcesMixin {

    @Inject(method = "sample", at = @At("HEAD"), cancellable = true)
    private static void source(LevelAccessor level, BlockPos pos, BlockState state, Direction neighbour, CallbackInfoReturnable<ClimateSourceResolver.SourceSample> callback) {
        ClimateSourceResolver.SourceSample sample = ExtraSources.sample(level, pos, state);
        // A null from ExtraSources falls back to the original resolver; the neighbour direction is
        // not passed to ExtraSources, so its answer depends only on level, position and state.
        if (sample != null) callback.setReturnValue(sample);
    }
}
