// Stand-in for Minecraft's Entity: a position in a level, a UUID and a height.
package net.minecraft.world.entity;

import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.phys.Vec3;

public class Entity {
    public ServerLevel level;
    final UUID uuid = UUID.randomUUID();
    double x, y, z;
    public Entity(ServerLevel level) { this.level = level; }
    public UUID m_20148_() { return uuid; }
    public Vec3 m_20182_() { return new Vec3(x, y, z); }
    public float m_20206_() { return 1.8f; }
    public BlockPos m_20183_() { return BlockPos.m_274446_(m_20182_()); }
    public void m_6034_(double x, double y, double z) { this.x = x; this.y = y; this.z = z; }
}
