// Stand-in for Minecraft's NBT compound: string keys to tags.
package net.minecraft.nbt;

import java.util.Set;
import java.util.UUID;
import net.minecraft.class_2487;

public class CompoundTag extends class_2487 {
    /** put */
    public Tag m_128365_(String key, Tag value) { return tags.put(key, value instanceof class_2487 c ? c.asCompound() : value); }

    /** get */
    public Tag m_128423_(String key) { return tags.get(key); }

    /** contains */
    public boolean m_128441_(String key) { return tags.containsKey(key); }

    /** contains(key, type) */
    public boolean m_128425_(String key, int type) {
        Tag t = tags.get(key);
        return t != null && (t.m_7060_() == type || type == TAG_ANY_NUMERIC && t instanceof NumericTag);
    }

    /** remove */
    public void m_128473_(String key) { tags.remove(key); }

    /** getAllKeys */
    public Set<String> m_128431_() { return tags.keySet(); }

    /** isEmpty */
    public boolean m_128456_() { return tags.isEmpty(); }

    private Number num(String key) { return tags.get(key) instanceof NumericTag n ? n.m_8103_() : 0; }

    /** putBoolean */
    public void m_128379_(String key, boolean v) { tags.put(key, new NumericTag(TAG_BYTE, (byte) (v ? 1 : 0))); }

    /** getBoolean */
    public boolean m_128471_(String key) { return num(key).byteValue() != 0; }

    /** putByte */
    public void m_128344_(String key, byte v) { tags.put(key, new NumericTag(TAG_BYTE, v)); }

    /** getByte */
    public byte m_128445_(String key) { return num(key).byteValue(); }

    /** putShort */
    public void m_128376_(String key, short v) { tags.put(key, new NumericTag(TAG_SHORT, v)); }

    /** putInt */
    public void m_128405_(String key, int v) { tags.put(key, new NumericTag(TAG_INT, v)); }

    /** getInt */
    public int m_128451_(String key) { return num(key).intValue(); }

    /** putLong */
    public void m_128356_(String key, long v) { tags.put(key, new NumericTag(TAG_LONG, v)); }

    /** getLong */
    public long m_128454_(String key) { return num(key).longValue(); }

    /** putFloat */
    public void m_128350_(String key, float v) { tags.put(key, new NumericTag(TAG_FLOAT, v)); }

    /** getFloat */
    public float m_128457_(String key) { return num(key).floatValue(); }

    /** putDouble */
    public void m_128347_(String key, double v) { tags.put(key, new NumericTag(TAG_DOUBLE, v)); }

    /** getDouble */
    public double m_128459_(String key) { return num(key).doubleValue(); }

    /** putString */
    public void m_128359_(String key, String v) { tags.put(key, StringTag.m_129297_(v)); }

    /** getString */
    public String m_128461_(String key) { return tags.get(key) instanceof StringTag s ? s.m_7916_() : ""; }

    /** putUUID: as an int array of four parts, as the game stores it. */
    public void m_128362_(String key, UUID id) {
        long m = id.getMostSignificantBits(), l = id.getLeastSignificantBits();
        putIntArray(key, new int[] {(int) (m >> 32), (int) m, (int) (l >> 32), (int) l});
    }

    /** hasUUID */
    public boolean m_128403_(String key) { return tags.get(key) instanceof IntArrayTag a && a.m_128648_().length == 4; }

    /** getUUID */
    public UUID m_128342_(String key) {
        if (!m_128403_(key)) throw new IllegalArgumentException("No UUID under " + key);
        int[] v = ((IntArrayTag) tags.get(key)).m_128648_();
        return new UUID((long) v[0] << 32 | v[1] & 0xFFFFFFFFL, (long) v[2] << 32 | v[3] & 0xFFFFFFFFL);
    }

    /** putIntArray */
    public void m_128385_(String key, int[] values) { tags.put(key, new IntArrayTag(values.clone())); }

    // 1.21 Mojang names
    public boolean contains(String key) { return m_128441_(key); }

    public void remove(String key) { m_128473_(key); }

    /**
     * The tag gets a copy of the array, so later changes to the caller's array do not show in it,
     * unlike the game's putIntArray, which keeps the array it is given.
     */
    public void putIntArray(String key, int[] values) { m_128385_(key, values); }

    public java.util.Optional<int[]> getIntArray(String key) { return tags.get(key) instanceof IntArrayTag a ? java.util.Optional.of(a.m_128648_().clone()) : java.util.Optional.empty(); }

    /** getCompound: an empty, detached compound when absent. */
    public CompoundTag m_128469_(String key) { return tags.get(key) instanceof CompoundTag c ? c : new CompoundTag(); }

    /** getList: an empty, detached list when absent or of another element type. */
    public ListTag m_128437_(String key, int type) {
        return tags.get(key) instanceof ListTag l && (l.isEmpty() || l.m_7264_() == type) ? l : new ListTag();
    }
}
