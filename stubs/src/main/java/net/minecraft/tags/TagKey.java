// Stand-in for Minecraft's TagKey: a block tag, matched on the block id.
package net.minecraft.tags;

import java.util.function.Predicate;

public record TagKey<T>(Predicate<String> test) {}
