// Stand-in for Minecraft's random source (java.util.Random underneath).
package net.minecraft.util;

import java.util.Random;

public interface RandomSource {
    /** create */
    static RandomSource m_216327_() { return new Simple(new Random()); }

    /** nextInt */
    int m_188503_(int bound);

    /** nextInt */
    int m_188502_();

    /** nextFloat */
    float m_188501_();

    /** nextDouble */
    double m_188500_();

    /** nextBoolean */
    boolean m_188499_();

    /** nextGaussian */
    double m_188583_();

    default int nextInt(int bound) { return m_188503_(bound); }

    default float nextFloat() { return m_188501_(); }

    /** intermediary nextFloat */
    default float method_43057() { return m_188501_(); }

    /**
     * It is backed by java.util.Random, which tolerates use from several threads; the game's
     * default source throws when it is used concurrently.
     */
    record Simple(Random random) implements RandomSource {
        public int m_188503_(int bound) { return random.nextInt(bound); }
        public int m_188502_() { return random.nextInt(); }
        public float m_188501_() { return random.nextFloat(); }
        public double m_188500_() { return random.nextDouble(); }
        public boolean m_188499_() { return random.nextBoolean(); }
        public double m_188583_() { return random.nextGaussian(); }
    }
}
