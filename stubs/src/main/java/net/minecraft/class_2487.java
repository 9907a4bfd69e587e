// Stand-in for the intermediary name of CompoundTag (upper; the host makes CompoundTag).
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;

public class class_2487 implements Tag {
    protected final Map<String, Tag> tags = new LinkedHashMap<>();

    @Override
    public byte m_7060_() { return TAG_COMPOUND; }

    @Override
    public CompoundTag m_6426_() {
        CompoundTag c = new CompoundTag();
        tags.forEach((k, v) -> c.tags.put(k, v.m_6426_()));
        return c;
    }

    /** This tag as a CompoundTag: itself, or a deep copy when it was made under this name. */
    public CompoundTag asCompound() { return this instanceof CompoundTag c ? c : m_6426_(); }

    @Override
    public boolean equals(Object o) { return o instanceof class_2487 c && c.tags.equals(tags); }

    @Override
    public int hashCode() { return tags.hashCode(); }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("{");
        tags.forEach((k, v) -> sb.append(sb.length() > 1 ? "," : "").append(k).append(':').append(v));
        return sb.append('}').toString();
    }
}
