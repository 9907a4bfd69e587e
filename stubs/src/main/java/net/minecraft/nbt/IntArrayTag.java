// Stand-in for Minecraft's int-array NBT value (UUIDs are stored as one).
package net.minecraft.nbt;

import java.util.Arrays;
import java.util.stream.Collectors;

public class IntArrayTag implements Tag {
    private final int[] values;

    public IntArrayTag(int[] values) { this.values = values; }

    /** getAsIntArray */
    public int[] m_128648_() { return values; }

    @Override
    public byte m_7060_() { return TAG_INT_ARRAY; }

    @Override
    public IntArrayTag m_6426_() { return new IntArrayTag(values.clone()); }

    @Override
    public boolean equals(Object o) { return o instanceof IntArrayTag a && Arrays.equals(a.values, values); }

    @Override
    public int hashCode() { return Arrays.hashCode(values); }

    @Override
    public String toString() { return "[I;" + Arrays.stream(values).mapToObj(String::valueOf).collect(Collectors.joining(",")) + "]"; }
}
