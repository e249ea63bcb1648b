/*
 * Routes both RoomClimateStateManager entry points to ClimateBridge.resolve, so the original state
 * manager logic never runs for either. Any snapshot returned by resolve or preview comes from
 * ClimateBridge.
 */
package com.alvaren.climate.mixin;

import com.alvaren.climate.ClimateBridge;
import com.sopro.roomclimate.logic.RoomClimateSnapshot;
import com.sopro.roomclimate.logic.RoomClimateStateManager;
import com.sopro.roomclimate.logic.RoomScanResult;

import net.minecraft.server.level.ServerLevel;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = RoomClimateStateManager.class, remap = false)
public abstract class StateMixin {

    @Inject(method = "resolve", at = @At("HEAD"), cancellable = true)
    private static void resolve(ServerLevel level, RoomScanResult scan, CallbackInfoReturnable<RoomClimateSnapshot> callback) {
        // resolve passes true and preview passes false; that flag is the only difference between
        // the two paths.
        callback.setReturnValue(ClimateBridge.resolve(level, scan, true));
    }

    @Inject(method = "preview", at = @At("HEAD"), cancellable = true)
    private static void preview(ServerLevel level, RoomScanResult scan, CallbackInfoReturnable<RoomClimateSnapshot> callback) {
        callback.setReturnValue(ClimateBridge.resolve(level, scan, false));
    }
}
