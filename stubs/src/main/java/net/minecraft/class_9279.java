// Stand-in for the 1.21 custom-data component: an immutable copy of a compound tag.
package net.minecraft;

import net.minecraft.nbt.CompoundTag;

public final class class_9279 {
    private final CompoundTag tag;

    private class_9279(CompoundTag tag) { this.tag = tag; }

    /** of: copies the tag */
    public static class_9279 method_57456(class_2487 tag) { return new class_9279(tag.m_6426_()); }

    /** copyNbt */
    public CompoundTag method_57461() { return tag.m_6426_(); }

    /** isEmpty */
    public boolean method_57458() { return tag.m_128456_(); }

    @Override
    public boolean equals(Object o) { return o instanceof class_9279 c && c.tag.equals(tag); }

    @Override
    public int hashCode() { return tag.hashCode(); }
}
