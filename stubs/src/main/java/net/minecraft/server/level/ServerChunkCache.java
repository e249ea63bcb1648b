// Stand-in for Minecraft's ServerChunkCache: gives a chunk only while it is loaded.
package net.minecraft.server.level;

import net.minecraft.world.level.chunk.LevelChunk;

public record ServerChunkCache(ServerLevel level) {
    public LevelChunk m_7131_(int x, int z) { return level.m_7232_(x, z) ? new LevelChunk(x, z) : null; }
}
