// Stand-in for Cold Sweat's icebox block entity; its cold fuel, smokestack and cooling level come from the placed state (fuel, smokestack, cooling).
package com.momosoftworks.coldsweat.common.blockentity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class IceboxBlockEntity extends BlockEntity {
    public int fuel, cooling;
    public boolean smokestack;
    public IceboxBlockEntity(BlockPos pos, BlockState s) { super(pos); fuel = s.getInt("fuel", 0); cooling = s.getInt("cooling", 0); smokestack = "true".equals(s.get("smokestack")); }
    public int getColdFuel() { return fuel; }
    public boolean hasSmokestack() { return smokestack; }
    public int getCoolingLevel() { return cooling; }
}
