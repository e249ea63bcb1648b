/*
 * Hooks RoomAnalyzer.analyze at entry, during the scan and at return, with ScanCache as the state
 * shared by every hook. ScanCache.before may answer without scanning; otherwise each visited-set
 * insertion, boundary block state and source sample is reported to ScanCache, and ScanCache.after
 * rewrites the result. Sky exposure in analyze and isOutdoorAir is judged by a heightmap, and
 * windows facing down never admit sunlight.
 */
package com.alvaren.climate.mixin;

import com.alvaren.climate.ScanCache;
import com.sopro.roomclimate.logic.BlockThermalProfile;
import com.sopro.roomclimate.logic.ClimateSourceResolver;
import com.sopro.roomclimate.logic.RoomAnalyzer;
import com.sopro.roomclimate.logic.RoomScanResult;

import it.unimi.dsi.fastutil.longs.LongOpenHashSet;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = RoomAnalyzer.class, remap = false)
public abstract class AnalyzerMixin {

    @Inject(method = "analyze", at = @At("HEAD"), cancellable = true)
    private static void before(ServerLevel level, BlockPos interiorPos, CallbackInfoReturnable<RoomScanResult> callback) {
        // A null from ScanCache.before lets analyze run normally; any other value becomes the
        // return value and the original body is skipped.
        RoomScanResult result = ScanCache.before(level, interiorPos);
        if (result != null) callback.setReturnValue(result);
    }

    @Redirect(
            method = "analyze",
            at = @At(value = "INVOKE", target = "Lit/unimi/dsi/fastutil/longs/LongOpenHashSet;add(J)Z")
    )
    private static boolean visited(LongOpenHashSet visited, long key) {
        // Every add on a LongOpenHashSet inside analyze goes through ScanCache.visit, whose
        // boolean replaces the value add would return, so whether the key is recorded is decided
        // there.
        return ScanCache.visit(visited, key);
    }

    // Open sky is decided by the heightmap instead of the sky-visibility check.
    @Redirect(
            method = {"analyze", "isOutdoorAir"},
            at = @At(value = "INVOKE", target = "Lnet/minecraft/server/level/ServerLevel;m_45527_(Lnet/minecraft/core/BlockPos;)Z")
    )
    private static boolean physicalSky(ServerLevel level, BlockPos pos) {
        int height = level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, pos.m_123341_(), pos.m_123343_());
        // The comparison is inclusive: with a column height of 70, a position whose m_123342_ is
        // 70 counts as open sky and one at 69 does not.
        return pos.m_123342_() >= height;
    }

    @Inject(method = "canAdmitSunlight", at = @At("HEAD"), cancellable = true)
    private static void noSolarFromBelow(ServerLevel level, BlockPos window, Direction facing, CallbackInfoReturnable<Boolean> callback) {
        // Any other facing falls through to the original sunlight check.
        if (facing == Direction.DOWN) callback.setReturnValue(false);
    }

    @Redirect(method = "analyze", at = @At(value = "INVOKE", target = "Lcom/sopro/roomclimate/logic/BlockThermalProfile;resolve(Lnet/minecraft/world/level/block/state/BlockState;)Lcom/sopro/roomclimate/logic/BlockThermalProfile;"))
    private static BlockThermalProfile boundary(BlockState state) {
        // ScanCache sees each state before it is resolved; the profile returned is the unchanged
        // BlockThermalProfile.resolve result.
        ScanCache.boundary(state);
        return BlockThermalProfile.resolve(state);
    }

    @Redirect(
            method = "analyze",
            at = @At(value = "INVOKE", target = "Lcom/sopro/roomclimate/logic/ClimateSourceResolver;sample(Lnet/minecraft/world/level/LevelAccessor;Lnet/minecraft/core/BlockPos;Lnet/minecraft/world/level/block/state/BlockState;Lnet/minecraft/core/Direction;)Lcom/sopro/roomclimate/logic/ClimateSourceResolver$SourceSample;")
    )
    private static ClimateSourceResolver.SourceSample source(LevelAccessor level, BlockPos pos, BlockState state, Direction neighbour) {
        // This call is itself hooked by SourcesMixin, so the sample passed to ScanCache already
        // reflects any ExtraSources override.
        ClimateSourceResolver.SourceSample sample = ClimateSourceResolver.sample(level, pos, state, neighbour);
        ScanCache.source(pos, state, sample);
        return sample;
    }

    @Inject(method = "analyze", at = @At("RETURN"), cancellable = true)
    private static void after(ServerLevel level, BlockPos interiorPos, CallbackInfoReturnable<RoomScanResult> callback) {
        callback.setReturnValue(ScanCache.after(level, callback.getReturnValue()));
    }
}
