/*
 * Cancels RoomClimateWorldEffects.apply at entry with no replacement, so the level, scan and
 * snapshot it receives go unused and the method does nothing.
 */
package com.alvaren.climate.mixin;

import com.sopro.roomclimate.logic.RoomClimateSnapshot;
import com.sopro.roomclimate.logic.RoomClimateWorldEffects;
import com.sopro.roomclimate.logic.RoomScanResult;

import net.minecraft.server.level.ServerLevel;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = RoomClimateWorldEffects.class, remap = false)
public abstract class WorldEffectsMixin {

    // Room climate never alters blocks in the world.
    @Inject(method = "apply", at = @At("HEAD"), cancellable = true)
    private static void keepTerrain(ServerLevel level, RoomScanResult scan, RoomClimateSnapshot snapshot, CallbackInfo callback) {
        // Cancelling at HEAD skips the whole original body; without this line it would run.
        callback.cancel();
    }
}
