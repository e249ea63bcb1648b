/*
 * Estimates radiant warmth in Celsius for a player. Sources with positive radiantWatts within 6
 * blocks of a point at 0.6 of the player's height are sorted nearest first and limited to 32. Each
 * must then pass load, activity and line-of-sight checks before its radiantEquivalent is added.
 * The total is scaled by RADIANT_SCALE and capped at 18.
 */
package com.alvaren.climate;

import com.sopro.roomclimate.logic.ClimateSourceResolver;

import java.util.Comparator;
import java.util.List;

import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public final class RadiantHeat {
    public static double at(ServerPlayer p,List<SourceBalance.Source> sources){
        var eye=p.m_20182_().m_82520_(0,p.m_20206_()*.6,0);
        List<SourceBalance.Source> nearby=sources.stream().filter(s->s.radiantWatts()>0&&Vec3.m_82512_(s.pos()).m_82557_(eye)<=36)
            .sorted(Comparator.comparingDouble(s->Vec3.m_82512_(s.pos()).m_82557_(eye))).limit(32).toList();
        double equivalent=0;
        // only active sources in loaded chunks with a clear line of sight contribute
        for(var source:nearby){
            // A source is skipped when m_7131_ returns null for its chunk or for any chunk in the
            // box between player and source, when ClimateSourceResolver gives it at most zero, or
            // when the ray hits another block first; hitting the source block itself still counts.
            if(p.m_284548_().m_7726_().m_7131_(source.pos().m_123341_()>>4,source.pos().m_123343_()>>4)==null)continue;var state=p.m_284548_().m_8055_(source.pos());if(ClimateSourceResolver.resolve(p.m_284548_(),source.pos(),state,Direction.UP)<=0)continue;var target=Vec3.m_82512_(source.pos());boolean loaded=true;for(int x=Math.min(p.m_20183_().m_123341_(),source.pos().m_123341_())>>4;x<=Math.max(p.m_20183_().m_123341_(),source.pos().m_123341_())>>4;x++)for(int z=Math.min(p.m_20183_().m_123343_(),source.pos().m_123343_())>>4;z<=Math.max(p.m_20183_().m_123343_(),source.pos().m_123343_())>>4;z++)if(p.m_284548_().m_7726_().m_7131_(x,z)==null)loaded=false;if(!loaded)continue;var hit=p.m_284548_().m_45547_(new ClipContext(eye,target,ClipContext.Block.COLLIDER,ClipContext.Fluid.NONE,p));if(hit.m_6662_()!=HitResult.Type.MISS&&!hit.m_82425_().equals(source.pos()))continue;
            // Distance is measured to the block centre, so 5000 W at squared distance 9 gives
            // 5000/(4π·9.5·6) ≈ 6.98.
            equivalent+=BalanceModel.radiantEquivalent(source.radiantWatts(),target.m_82557_(eye));
        }
        // A sum of 12 at scale 2 gives 24, which is clamped to 18.
        return Math.min(18,equivalent*BalanceConfig.RADIANT_SCALE.get());
    }
}
