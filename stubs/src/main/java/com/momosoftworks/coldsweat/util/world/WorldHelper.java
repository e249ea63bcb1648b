// Stand-in for Cold Sweat's WorldHelper: one dummy player per level, for temperatures at any spot.
package com.momosoftworks.coldsweat.util.world;

import java.util.Map;
import java.util.WeakHashMap;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;

public class WorldHelper {
    static final Map<ServerLevel, Player> DUMMIES = new WeakHashMap<>();
    public static Player getDummyPlayer(ServerLevel level) { return DUMMIES.computeIfAbsent(level, Player::new); }
}
