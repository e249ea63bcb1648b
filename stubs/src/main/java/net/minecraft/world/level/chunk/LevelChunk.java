// Stand-in for Minecraft's LevelChunk: a loaded 16x16 column.
package net.minecraft.world.level.chunk;

public record LevelChunk(int x, int z) {}
