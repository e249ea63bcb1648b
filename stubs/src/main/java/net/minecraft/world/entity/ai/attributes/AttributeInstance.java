// Stand-in for Minecraft's AttributeInstance: modifiers by UUID.
package net.minecraft.world.entity.ai.attributes;

import java.util.*;

public class AttributeInstance {
    public final Map<UUID, Double> modifiers = new HashMap<>();
    public void m_22120_(UUID id) { modifiers.remove(id); }
}
