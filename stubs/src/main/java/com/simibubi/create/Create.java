// Stand-in for the Create mod: registers the fluid tank and steam engine blocks.
package com.simibubi.create;

import com.simibubi.create.content.fluids.tank.FluidTankBlockEntity;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

@Mod("create")
public class Create {
    public Create() {
        ForgeRegistries.BLOCKS.register("create:fluid_tank", new Block(true, false, FluidTankBlockEntity::new));
        ForgeRegistries.BLOCKS.register("create:steam_engine", new Block(true, false));
    }
}
