// Stand-in for Minecraft's Player.
package net.minecraft.world.entity.player;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;

/**
 * Adds nothing here; the game's Player carries inventory, food and abilities.
 */
public class Player extends LivingEntity {
    public Player(ServerLevel level) { super(level); }
}
