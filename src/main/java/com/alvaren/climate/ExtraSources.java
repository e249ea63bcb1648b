/*
 * Supplies heat-source samples for some specific blocks. Two vanilla blocks get a fixed small
 * sample. A Cold Sweat icebox cools only when it has fuel, a smokestack and a cooling level. A
 * Create fluid tank heats when its boiler is active. Create types are reached only through
 * reflection and resolved once, on the first tank sample. null means the block is not handled
 * here, while ZERO means it is handled but currently contributes nothing.
 */
package com.alvaren.climate;

import com.momosoftworks.coldsweat.common.blockentity.IceboxBlockEntity;
import com.sopro.roomclimate.logic.ClimateSourceResolver;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.registries.ForgeRegistries;

public final class ExtraSources {
    /**
     * Shared sample returned by handled blocks that contribute nothing right now.
     */
    private static final ClimateSourceResolver.SourceSample ZERO=new ClimateSourceResolver.SourceSample(0,0,false);
    // Create boiler members, looked up once by reflection
    private static Method controller,controllerPosition,tankSize,isActive;private static Field boiler,activeHeat;
    public static ClimateSourceResolver.SourceSample sample(LevelAccessor level,BlockPos p,BlockState s){
        // These two blocks are the only case here that returns a sample with the third flag set to
        // true.
        if(s.m_60713_(Blocks.f_50081_)||s.m_60713_(Blocks.f_50082_))return new ClimateSourceResolver.SourceSample(0.06,0.01,true);
        String id=String.valueOf(ForgeRegistries.BLOCKS.getKey(s.m_60734_()));
        if(id.equals("cold_sweat:icebox")){
            // When m_7232_ rejects the chunk (block coordinates shifted right by 4), ZERO is
            // returned before any block entity is read.
            if(!level.m_7232_(p.m_123341_()>>4,p.m_123343_()>>4))return ZERO;
            if(!(level.m_7702_(p) instanceof IceboxBlockEntity i)||i.getColdFuel()<=0||!i.hasSmokestack()||i.getCoolingLevel()<=0)return ZERO;
            return new ClimateSourceResolver.SourceSample(-1.8,0,false);
        }
        // Steam engines return ZERO rather than null, so they count as handled here but add no
        // heat.
        if(id.equals("create:steam_engine"))return ZERO;
        if(!id.equals("create:fluid_tank"))return null;
        if(!level.m_7232_(p.m_123341_()>>4,p.m_123343_()>>4))return ZERO;
        Object be=level.m_7702_(p);if(be==null)return ZERO;
        try{
            // controller is looked up with getDeclaredMethod, so it has to be declared on the tank
            // class itself; the other lookups find public members.
            if(controller==null){Class<?> tank=Class.forName("com.simibubi.create.content.fluids.tank.FluidTankBlockEntity"),data=Class.forName("com.simibubi.create.content.fluids.tank.BoilerData");controller=tank.getDeclaredMethod("getControllerBE");controllerPosition=tank.getMethod("getController");tankSize=tank.getMethod("getTotalTankSize");boiler=tank.getField("boiler");isActive=data.getMethod("isActive");activeHeat=data.getField("activeHeat");}
            // A controller whose chunk m_7232_ rejects also yields ZERO, even if the queried tank
            // block is loaded.
            BlockPos controllerPos=(BlockPos)controllerPosition.invoke(be);if(controllerPos!=null&&!level.m_7232_(controllerPos.m_123341_()>>4,controllerPos.m_123343_()>>4))return ZERO;
            Object c=controller.invoke(be);if(c==null)return ZERO;Object data=boiler.get(c);if(!(boolean)isActive.invoke(data)||activeHeat.getInt(data)<=0)return ZERO;
            // boiler heat is spread evenly over every block of the tank
            double total=Math.min(9000,800.0*activeHeat.getInt(data));double tanks=Math.max(1,((Number)tankSize.invoke(c)).intValue());double w=total/tanks;return new ClimateSourceResolver.SourceSample(w/1000.0,0,false);
        }catch(ReflectiveOperationException ex){throw new IllegalStateException("Create 6.0.8 thermal integration no longer matches its API",ex);}
    }
}
