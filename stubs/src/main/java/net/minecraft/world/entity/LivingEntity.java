// Stand-in for Minecraft's LivingEntity: an entity with an instance of every registered attribute.
package net.minecraft.world.entity;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraftforge.registries.ForgeRegistries;

public class LivingEntity extends Entity {
    final Map<Attribute, AttributeInstance> attributes = new HashMap<>();
    /**
     * Has every registered attribute, unlike the game's per-type set.
     */
    public LivingEntity(ServerLevel level) { super(level); ForgeRegistries.ATTRIBUTES.values().forEach(a -> attributes.put(a, new AttributeInstance())); }
    public AttributeInstance m_21051_(Attribute a) { return attributes.get(a); }
}
