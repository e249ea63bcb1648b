// Stand-in for the Cold Sweat mod: registers the icebox and boiler blocks and the world temperature attribute.
package com.momosoftworks.coldsweat;

import com.momosoftworks.coldsweat.common.blockentity.IceboxBlockEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

@Mod("cold_sweat")
public class ColdSweat {
    public ColdSweat() {
        ForgeRegistries.BLOCKS.register("cold_sweat:icebox", new Block(true, false, IceboxBlockEntity::new));
        ForgeRegistries.BLOCKS.register("cold_sweat:boiler", new Block(true, false));
        ForgeRegistries.ATTRIBUTES.register("cold_sweat:world_temperature", new Attribute());
    }
}
