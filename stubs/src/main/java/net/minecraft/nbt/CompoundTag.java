// Stand-in for Minecraft's CompoundTag: named values; a missing key reads as 0 or empty, as in the game.
package net.minecraft.nbt;

import java.util.HashMap;

public class CompoundTag implements Tag {
    final HashMap<String, Object> map = new HashMap<>();
    public int m_128451_(String k) { return map.get(k) instanceof Integer v ? v : 0; }
    public long m_128454_(String k) { return map.get(k) instanceof Long v ? v : 0; }
    public double m_128459_(String k) { return map.get(k) instanceof Double v ? v : 0; }
    public long[] m_128467_(String k) { return map.get(k) instanceof long[] v ? v : new long[0]; }
    /**
     * Non-empty lists survive only for type 10 here; the game keeps any whose element type
     * matches.
     */
    public ListTag m_128437_(String k, int type) { return map.get(k) instanceof ListTag v && (v.isEmpty() || type == 10 && v.get(0) instanceof CompoundTag) ? v : new ListTag(); }
    public void m_128405_(String k, int v) { map.put(k, v); }
    public void m_128356_(String k, long v) { map.put(k, v); }
    public void m_128347_(String k, double v) { map.put(k, v); }
    public void m_128388_(String k, long[] v) { map.put(k, v); }
    public void m_128365_(String k, Tag v) { map.put(k, v); }
}
