// Stand-in for Minecraft's ServerPlayer: a player in one of the server's levels.
package net.minecraft.server.level;

import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    public ServerPlayer(ServerLevel level) { super(level); level.players.add(this); }
    public ServerLevel m_284548_() { return level; }
}
