/*
 * Overrides three RoomClimateConfig getters at entry so the room size limits come from
 * BalanceConfig and keyword heuristics stay off.
 */
package com.alvaren.climate.mixin;

import com.alvaren.climate.BalanceConfig;
import com.sopro.roomclimate.config.RoomClimateConfig;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = RoomClimateConfig.class, remap = false)
public abstract class ConfigMixin {

    @Inject(method = "maxRoomVolume", at = @At("HEAD"), cancellable = true)
    private static void volume(CallbackInfoReturnable<Integer> callback) {
        // The value is fetched from BalanceConfig on each call rather than stored here.
        callback.setReturnValue(BalanceConfig.MAX_VOLUME.get());
    }

    @Inject(method = "maxRoomRadius", at = @At("HEAD"), cancellable = true)
    private static void radius(CallbackInfoReturnable<Integer> callback) {
        callback.setReturnValue(BalanceConfig.MAX_RADIUS.get());
    }

    @Inject(method = "allowKeywordHeuristics", at = @At("HEAD"), cancellable = true)
    private static void explicitSources(CallbackInfoReturnable<Boolean> callback) {
        // Returned unconditionally, so the original setting is never consulted.
        callback.setReturnValue(false);
    }
}
