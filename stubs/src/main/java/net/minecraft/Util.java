// Stand-in for Minecraft's Util: the monotonic millisecond clock.
package net.minecraft;

public class Util {
    /** getMillis */
    public static long m_137550_() { return System.nanoTime() / 1_000_000L; }
}
