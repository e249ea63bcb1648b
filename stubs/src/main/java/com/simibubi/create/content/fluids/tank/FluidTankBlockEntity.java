// Stand-in for Create's FluidTankBlockEntity: a tank block, its controller and boiler; heat, engines and size come from the placed state.
package com.simibubi.create.content.fluids.tank;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class FluidTankBlockEntity extends BlockEntity {
    public final BoilerData boiler = new BoilerData();
    public BlockPos controller;
    public int size;
    public FluidTankBlockEntity(BlockPos pos, BlockState s) { super(pos); controller = pos; size = s.getInt("size", 1); boiler.activeHeat = s.getInt("heat", 0); boiler.engines = s.getInt("engines", 1); }
    public FluidTankBlockEntity getControllerBE() { return level.m_7702_(controller) instanceof FluidTankBlockEntity c ? c : null; }
    public BlockPos getController() { return controller; }
    public int getTotalTankSize() { return size; }
}
