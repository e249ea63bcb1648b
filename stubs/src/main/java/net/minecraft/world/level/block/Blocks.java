// Stand-in for Minecraft's Blocks: the vanilla blocks that the mod names and the tests place, registered under their ids.
package net.minecraft.world.level.block;

import net.minecraftforge.registries.ForgeRegistries;

public class Blocks {
    public static final Block AIR = reg("air", new Block(false, true)), f_50081_ = reg("torch", new Block(false, true)), f_50082_ = reg("wall_torch", new Block(false, true)), DIRT = reg("dirt", new Block(true, false));
    static {
        for (String id : "stone cobblestone grass_block bedrock oak_planks spruce_planks oak_log white_wool red_wool oak_leaves iron_block copper_block gold_block white_concrete mud snow_block powder_snow ice packed_ice blue_ice magma_block".split(" ")) reg(id, new Block(true, false));
        for (String id : "glass glass_pane white_stained_glass".split(" ")) reg(id, new Block(true, true));
        for (String id : "fire water lava".split(" ")) reg(id, new Block(false, true));
        // Doors and trapdoors get only the open property here, while Minecraft's also carry facing
        // and other properties.
        for (String id : "oak_door spruce_door iron_door oak_trapdoor iron_trapdoor".split(" ")) { Block b = reg(id, new Block(true, false)); b.base = b.base.with("open", "false"); }
        reg("campfire", new CampfireBlock());
        for (String id : "furnace smoker blast_furnace".split(" ")) reg(id, new AbstractFurnaceBlock());
    }
    static Block reg(String id, Block b) { return ForgeRegistries.BLOCKS.register("minecraft:" + id, b); }
}
