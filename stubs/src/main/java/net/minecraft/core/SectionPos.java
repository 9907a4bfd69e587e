// Stand-in for Minecraft's 16x16x16 section coordinates, packed in a long.
package net.minecraft.core;

public class SectionPos extends Vec3i {
    private SectionPos(int x, int y, int z) { super(x, y, z); }

    /** of(blockPos) */
    public static SectionPos m_123199_(BlockPos pos) { return new SectionPos(pos.m_123341_() >> 4, pos.m_123342_() >> 4, pos.m_123343_() >> 4); }

    /** asLong(x, y, z) of section coordinates */
    public static long m_123209_(int x, int y, int z) { return ((long) x & 0x3FFFFFL) << 42 | ((long) y & 0xFFFFFL) | ((long) z & 0x3FFFFFL) << 20; }

    /** asLong(blockPos) */
    public static long m_175568_(BlockPos pos) { return m_123199_(pos).m_123252_(); }

    /** asLong */
    public long m_123252_() { return m_123209_(m_123341_(), m_123342_(), m_123343_()); }

    /** x */
    public static int m_123213_(long key) { return (int) (key >> 42); }

    /** z */
    public static int m_123230_(long key) { return (int) (key << 22 >> 42); }
}
