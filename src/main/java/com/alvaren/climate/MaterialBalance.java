/*
 * Maps a block state to a surface with a u value and a heat capacity. The rules are checked top to
 * bottom and the first match wins; blocks that match no rule get 2.5 and 60000.
 */
package com.alvaren.climate;

import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.block.AbstractFurnaceBlock;
import net.minecraft.world.level.block.CampfireBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.registries.ForgeRegistries;

public final class MaterialBalance {
    public record Surface(double u,double capacity){}
    public static Surface surface(BlockState s){
        String id=String.valueOf(ForgeRegistries.BLOCKS.getKey(s.m_60734_()));
        // p is the id after the namespace, e.g. red_wool for minecraft:red_wool. A missing key
        // prints as "null", which has no colon, so indexOf gives -1 and p becomes the whole
        // string.
        String p=id.substring(id.indexOf(':')+1);
        // Furnaces, campfires and these named heat or cold blocks return a surface with zero u and
        // zero capacity.
        if(s.m_60734_() instanceof CampfireBlock||s.m_60734_() instanceof AbstractFurnaceBlock||id.equals("create:blaze_burner")||id.equals("create:fluid_tank")||id.equals("cold_sweat:boiler")||id.equals("cold_sweat:icebox"))return new Surface(0,0);
        if(s.m_204336_(BlockTags.f_13089_)||p.endsWith("_wool"))return new Surface(.35,4000);
        if(s.m_204336_(BlockTags.f_13090_)||s.m_204336_(BlockTags.f_13106_)||s.m_204336_(BlockTags.f_13095_)||s.m_204336_(BlockTags.f_13102_))return new Surface(1.2,15000);
        if(p.equals("glass")||p.endsWith("_glass")||p.endsWith("_glass_pane")||p.equals("glass_pane"))return new Surface(5.7,10000);
        if(p.equals("iron_block")||p.equals("copper_block")||p.equals("gold_block")||p.endsWith("steel_block")||p.equals("iron_door")||p.equals("iron_trapdoor"))return new Surface(5.8,18000);
        // Matches any path that contains concrete anywhere, and is reached only after the wool,
        // tag, glass and metal rules have failed.
        if(p.contains("concrete"))return new Surface(2.8,65000);
        if(p.equals("dirt")||p.equals("grass_block")||p.equals("mud"))return new Surface(1.5,45000);
        if(p.equals("snow_block")||p.equals("powder_snow"))return new Surface(.7,6000);
        return new Surface(2.5,60000);
    }
}
