// Stand-in for Minecraft's BlockTags: wool, planks, logs, wooden doors and wooden trapdoors.
package net.minecraft.tags;

import net.minecraft.world.level.block.Block;

public class BlockTags {
    public static final TagKey<Block> f_13089_ = new TagKey<>(id -> id.endsWith("_wool")), f_13090_ = new TagKey<>(id -> id.endsWith("_planks")),
            f_13106_ = new TagKey<>(id -> id.endsWith("_log") || id.endsWith("_wood")),
            f_13095_ = new TagKey<>(id -> id.endsWith("_door") && !id.contains("iron")), f_13102_ = new TagKey<>(id -> id.endsWith("_trapdoor") && !id.contains("iron"));
}
