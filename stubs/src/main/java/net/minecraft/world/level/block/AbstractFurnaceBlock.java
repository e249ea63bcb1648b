// Stand-in for Minecraft's AbstractFurnaceBlock (furnace, smoker, blast furnace): placed unlit.
package net.minecraft.world.level.block;

public class AbstractFurnaceBlock extends Block {
    public AbstractFurnaceBlock() { super(true, false); base = base.with("lit", "false"); }
}
