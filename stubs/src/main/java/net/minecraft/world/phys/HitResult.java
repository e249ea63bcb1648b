// Stand-in for Minecraft's HitResult: what a ray cast ended on.
package net.minecraft.world.phys;

public abstract class HitResult {
    public enum Type { MISS, BLOCK }
    final Type type;
    HitResult(Type type) { this.type = type; }
    public Type m_6662_() { return type; }
}
