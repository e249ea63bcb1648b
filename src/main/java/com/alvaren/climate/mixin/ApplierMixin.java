/*
 * Replaces the player-side effects of ClimateApplier: apply and clear are handed entirely to
 * ClimateBridge and then cancelled, and the felt-temperature preview is recomputed from the
 * snapshot plus a ClimateBridge radiant term.
 */
package com.alvaren.climate.mixin;

import com.alvaren.climate.ClimateBridge;
import com.sopro.roomclimate.logic.ClimateApplier;
import com.sopro.roomclimate.logic.RoomClimateSnapshot;
import com.sopro.roomclimate.logic.RoomScanResult;

import net.minecraft.server.level.ServerPlayer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = ClimateApplier.class, remap = false)
public abstract class ApplierMixin {

    @Inject(method = "apply", at = @At("HEAD"), cancellable = true)
    private static void apply(ServerPlayer player, RoomScanResult scan, RoomClimateSnapshot snapshot, CallbackInfo callback) {
        ClimateBridge.apply(player, scan, snapshot);
        // Cancelling after the bridge call keeps the original apply body from running as well.
        callback.cancel();
    }

    @Inject(method = "clear", at = @At("HEAD"), cancellable = true)
    private static void clear(ServerPlayer player, CallbackInfo callback) {
        ClimateBridge.clear(player);
        callback.cancel();
    }

    @Inject(method = "previewFeltTemperature", at = @At("HEAD"), cancellable = true)
    private static void preview(ServerPlayer player, RoomScanResult scan, RoomClimateSnapshot snapshot, CallbackInfoReturnable<Double> callback) {
        // Air temperature plus the radiant term: 18.0 °C air with a radiant value of 2.5 previews
        // as 20.5.
        callback.setReturnValue(snapshot.airTemperatureC() + ClimateBridge.previewRadiant(player, scan));
    }
}
