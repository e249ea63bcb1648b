// Stand-in for Minecraft's BlockState: a block with its property values (lit, open, ...).
package net.minecraft.world.level.block.state;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.registries.ForgeRegistries;

public record BlockState(Block block, Map<String, String> props) {
    public boolean m_60713_(Block b) { return block == b; }
    public Block m_60734_() { return block; }
    public boolean m_204336_(TagKey<Block> tag) { return tag.test().test(id()); }
    public boolean m_60795_() { return block == Blocks.AIR; }
    public String id() { return String.valueOf(ForgeRegistries.BLOCKS.getKey(block)); }
    public String get(String key) { return props.get(key); }
    public int getInt(String key, int otherwise) { return props.containsKey(key) ? Integer.parseInt(props.get(key)) : otherwise; }
    public BlockState with(String key, String value) { var p = new HashMap<>(props); p.put(key, value); return new BlockState(block, Map.copyOf(p)); }
    /** As the console writes it: id[key=value,...]. */
    @Override public String toString() { return id() + (props.isEmpty() ? "" : props.toString().replace('{', '[').replace('}', ']').replace(", ", ",")); }
    /** An open door or trapdoor lets air and rays through. */
    public boolean solid() { return block.solid && !"true".equals(props.get("open")); }
}
