// Stand-in for Forge's registries: blocks and attributes by id, filled by Minecraft and the mods.
package net.minecraftforge.registries;

import java.util.*;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.level.block.Block;

public class ForgeRegistries {
    public static final Registry<Block> BLOCKS = new Registry<>();
    public static final Registry<Attribute> ATTRIBUTES = new Registry<>();

    public static class Registry<T> {
        final Map<ResourceLocation, T> values = new LinkedHashMap<>();
        final Map<T, ResourceLocation> keys = new HashMap<>();
        /** The first entry under an id stays; registering again returns it. */
        public T register(String id, T value) { var key = new ResourceLocation(id); T old = values.putIfAbsent(key, value); if (old != null) return old; keys.put(value, key); return value; }
        public ResourceLocation getKey(T value) { return keys.get(value); }
        public T getValue(ResourceLocation key) { return values.get(key); }
        public Collection<T> values() { return values.values(); }
    }
}
