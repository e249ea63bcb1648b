// Stand-in for Minecraft's NBT Tag: any tag; saved with Java serialization instead of the NBT format.
package net.minecraft.nbt;

public interface Tag extends java.io.Serializable {}
