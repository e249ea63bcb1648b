// Stand-in for Minecraft's CampfireBlock: placed lit.
package net.minecraft.world.level.block;

public class CampfireBlock extends Block {
    public CampfireBlock() { super(true, false); base = base.with("lit", "true"); }
}
