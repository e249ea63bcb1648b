/*
 * Bridges a room-scanning climate model with Cold Sweat's temperature chain on the server. resolve
 * turns a scan into a RoomClimateSnapshot and, when asked to update, advances the stored room with
 * source and solar power. apply then records a per-player Exposure. During Cold Sweat's WORLD
 * calculation, blockTemperature swaps the block modifier for the room's offset from ambient plus
 * radiant heat. Ambient values are cached per level, and block changes, interactions, logout,
 * dimension changes and server stop drop cached scans or exposures.
 */
package com.alvaren.climate;

import com.momosoftworks.coldsweat.api.event.common.temperautre.TempModifierEvent;
import com.momosoftworks.coldsweat.api.temperature.modifier.BlockTempModifier;
import com.momosoftworks.coldsweat.api.temperature.modifier.TempModifier;
import com.momosoftworks.coldsweat.api.util.Temperature;
import com.momosoftworks.coldsweat.util.world.WorldHelper;
import com.sopro.roomclimate.logic.RoomClimateSnapshot;
import com.sopro.roomclimate.logic.RoomScanResult;

import it.unimi.dsi.fastutil.longs.LongOpenHashSet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.registries.ForgeRegistries;

@Mod("alvaren_climate_bridge")
@Mod.EventBusSubscriber(modid="alvaren_climate_bridge")
public final class ClimateBridge {
    /**
     * Referencing BalanceConfig.SPEC here triggers BalanceConfig's static block, so the spec is
     * built before it is registered.
     */
    public ClimateBridge(){ModLoadingContext.get().registerConfig(ModConfig.Type.SERVER,BalanceConfig.SPEC,"alvaren-climate-server.toml");}
    private record Ambient(double c,long tick){}
    /**
     * Holds what blockTemperature needs: the level and room the exposure was taken in, the room's
     * cell set, its sources, and the m_46467_ value at the time apply stored it.
     */
    private record Exposure(ServerLevel level,RoomStore.Room room,LongOpenHashSet cells,List<SourceBalance.Source> sources,long tick){}
    /**
     * Weak level keys let an unloaded level's cache be collected, and each inner map keeps
     * insertion order so its oldest entry can be evicted first.
     */
    private static final Map<ServerLevel,Map<Long,Ambient>> AMBIENT=new WeakHashMap<>();
    private static final Map<UUID,Exposure> EXPOSURES=new HashMap<>();
    /**
     * Counts block-modifier replacements and is reset to zero only in stop.
     */
    public static long replacements;

    public static double toC(double v){return Temperature.convert(v,Temperature.Units.MC,Temperature.Units.C,true);}
    public static double ambient(ServerLevel level,BlockPos p){
        var cache=AMBIENT.computeIfAbsent(level,l->new LinkedHashMap<>());
        // Coordinates are shifted right by 3 to group positions into 8×8×8 cubes that share one
        // cached value, e.g. (17, 64, -5) becomes (2, 8, -1).
        long key=BlockPos.m_121882_(p.m_123341_()>>3,p.m_123342_()>>3,p.m_123343_()>>3); Ambient old=cache.get(key);
        // A cached value is reused while fewer than 100 units of m_46467_ have passed since it was
        // stored.
        if(old!=null&&level.m_46467_()-old.tick<100)return old.c;
        var d=WorldHelper.getDummyPlayer(level); d.m_6034_(p.m_123341_()+.5,p.m_123342_()+.5,p.m_123343_()+.5);
        // only the world modifiers that come before Cold Sweat's block heating count as ambient
        List<TempModifier> mods=new ArrayList<>();
        for(var m:Temperature.getModifiers(d,Temperature.Trait.WORLD)){if(m instanceof BlockTempModifier)break;mods.add(m);}
        // An empty list means the first WORLD modifier was the block modifier, or that there were
        // none, so an exception is thrown instead of returning a converted zero.
        if(mods.isEmpty())throw new IllegalStateException("Cold Sweat ambient modifier chain is missing");
        // The ambient chain is applied to a base of 0 and the result is converted to Celsius by
        // toC.
        double c=toC(Temperature.apply(0,d,Temperature.Trait.WORLD,mods,true));
        if(!Double.isFinite(c))throw new IllegalStateException("Invalid Cold Sweat ambient temperature");
        // At 256 entries the first key in insertion order is removed. Re-putting an existing key
        // does not move it in an insertion-ordered LinkedHashMap, so a refreshed entry keeps its
        // old place.
        if(cache.size()>=256)cache.remove(cache.keySet().iterator().next());
        cache.put(key,new Ambient(c,level.m_46467_()));return c;
    }
    /**
     * When update is true, the room is resolved from the cached cells and advanced. When it is
     * false, the room is only looked up by its origin.
     */
    public static RoomClimateSnapshot resolve(ServerLevel level,RoomScanResult scan,boolean update){
        double outside=ambient(level,scan.origin());
        var entry=ScanCache.entry(level,scan); LongOpenHashSet cells=entry==null?null:entry.cells();
        // For untracked scans, or scans with no cache entry, air, mass and outdoor temperatures
        // all equal the ambient value.
        if(!scan.tracked()||entry==null)return new RoomClimateSnapshot(outside,outside,outside,.5,0,scan.ventilationRate(),0);
        var store=RoomStore.get(level);var room=update?store.resolve(cells,scan,level.m_46467_(),outside,entry.coefficients()):store.at(scan.origin().m_121878_());
        if(room==null)return new RoomClimateSnapshot(outside,outside,outside,.5,0,scan.ventilationRate(),0);
        // sun is the cosine of m_46490_(1), floored at 0 and quartered when m_46471_ is true. area
        // is the x-by-z footprint, e.g. x from 0 to 4 and z from 0 to 2 gives 5×3=15.
        double sun=Math.max(0,Math.cos(level.m_46490_(1)))*(level.m_46471_()?.25:1), area=(scan.max().m_123341_()-scan.min().m_123341_()+1)*(double)(scan.max().m_123343_()-scan.min().m_123343_()+1);
        // Sources totalling 2000 W at scale 1 with aperture 20, area 15 and full sun give
        // 2000+15×60=2900 W, because the aperture is capped at the footprint.
        double powerWatts=entry.sources().stream().mapToDouble(SourceBalance.Source::roomWatts).sum()*BalanceConfig.POWER_SCALE.get()+Math.min(scan.solarAperture(),area)*sun*60;
        // Only an updating call advances the room, stamps lastSeen and calls m_77762_, so
        // read-only callers see the last state.
        if(update){room.advance(level.m_46467_(),outside,powerWatts);room.lastSeen=level.m_46467_();store.m_77762_();}
        return new RoomClimateSnapshot(room.airTemperatureC,room.massTemperatureC,outside,.5,0,scan.ventilationRate(),powerWatts);
    }
    public static void apply(ServerPlayer p,RoomScanResult scan,RoomClimateSnapshot s){
        removeLegacyAttribute(p);
        var entry=ScanCache.entry(p.m_284548_(),scan);LongOpenHashSet cells=entry==null?null:entry.cells();var room=RoomStore.get(p.m_284548_()).at(scan.origin().m_121878_());
        // An exposure is kept only when the stored room's cells equal the current scan's cells.
        // Otherwise the player's previous exposure is removed.
        if(scan.tracked()&&entry!=null&&room!=null&&room.cells.equals(cells))EXPOSURES.put(p.m_20148_(),new Exposure(p.m_284548_(),room,cells,entry.sources(),p.m_284548_().m_46467_()));else EXPOSURES.remove(p.m_20148_());
    }
    /**
     * Drops the modifier with this fixed UUID from the world_temperature attribute, if the player
     * has that attribute. It runs on every apply and every clear.
     */
    private static void removeLegacyAttribute(ServerPlayer p){var a=ForgeRegistries.ATTRIBUTES.getValue(new ResourceLocation("cold_sweat:world_temperature"));if(a!=null&&p.m_21051_(a)!=null)p.m_21051_(a).m_22120_(UUID.fromString("d31a1251-2cdb-49f2-9146-56af90c8e938"));}
    public static void clear(ServerPlayer p){EXPOSURES.remove(p.m_20148_());removeLegacyAttribute(p);}
    // inside a tracked room, Cold Sweat's block heating is replaced by the room offset plus local radiant heat
    @SubscribeEvent public static void blockTemperature(TempModifierEvent.Calculate.Pre e){
        // Only exact BlockTempModifier instances are replaced, not subclasses. The exposure must
        // belong to the current level, be no more than 40 units of m_46467_ old, and contain the
        // block 0.4 below eye height.
        if(!(e.getEntity() instanceof ServerPlayer p)||e.getTrait()!= Temperature.Trait.WORLD||e.getModifier().getClass()!=BlockTempModifier.class)return; var x=EXPOSURES.get(p.m_20148_());if(x==null||x.level!=p.m_284548_()||p.m_284548_().m_46467_()-x.tick>40)return; BlockPos eye=BlockPos.m_274446_(p.m_20182_().m_82520_(0,p.m_20206_()-.4,0)); if(!x.cells.contains(eye.m_121878_()))return;
        // The offset is room air minus the ambient value it was computed against, plus radiant
        // heat; air 18 C, outside 5 C and radiant 2 give +15 C. The installed function adds that
        // fixed offset to the incoming temperature.
        double radiant=RadiantHeat.at(p,x.sources); double target=x.room.airTemperatureC-x.room.outside+radiant; double mc=Temperature.convert(target,Temperature.Units.C,Temperature.Units.MC,false); e.setFunction(t->t+mc); e.setCanceled(true); replacements++;
    }
    public static double previewRadiant(ServerPlayer p,RoomScanResult scan){var e=ScanCache.entry(p.m_284548_(),scan);return e==null?0:RadiantHeat.at(p,e.sources());}
    /**
     * Any block event on a server level drops that level's whole scan cache, which forces a
     * rescan.
     */
    @SubscribeEvent public static void changed(BlockEvent e){if(e.getLevel() instanceof ServerLevel l)ScanCache.invalidate(l);}
    @SubscribeEvent public static void interact(PlayerInteractEvent.RightClickBlock e){if(e.getLevel() instanceof ServerLevel l)ScanCache.invalidate(l);}
    @SubscribeEvent public static void logout(PlayerEvent.PlayerLoggedOutEvent e){if(e.getEntity() instanceof ServerPlayer p)clear(p);}
    @SubscribeEvent public static void dimension(PlayerEvent.PlayerChangedDimensionEvent e){if(e.getEntity() instanceof ServerPlayer p)clear(p);}
    /**
     * Server stop empties all static maps and the counter so that none of them carry over to a
     * later server in the same process.
     */
    @SubscribeEvent public static void stop(ServerStoppedEvent e){AMBIENT.clear();EXPOSURES.clear();ScanCache.clear();replacements=0;}
}
