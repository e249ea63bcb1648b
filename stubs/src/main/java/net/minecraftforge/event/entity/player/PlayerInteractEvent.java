// Stand-in for Forge's PlayerInteractEvent: a player right-clicking a block.
package net.minecraftforge.event.entity.player;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.LevelAccessor;

public class PlayerInteractEvent extends PlayerEvent {
    public PlayerInteractEvent(Player p) { super(p); }
    public LevelAccessor getLevel() { return player.level; }

    public static class RightClickBlock extends PlayerInteractEvent {
        public final BlockPos pos;
        /**
         * Only a bare pos field here; Forge's event has getPos, hand and hit.
         */
        public RightClickBlock(Player p, BlockPos pos) { super(p); this.pos = pos; }
    }
}
