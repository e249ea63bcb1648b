// Stand-in for Minecraft's ListTag: an ordered list of tags.
package net.minecraft.nbt;

public class ListTag extends java.util.ArrayList<Tag> implements Tag {}
