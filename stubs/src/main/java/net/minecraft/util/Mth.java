// Stand-in for Minecraft's math helpers.
package net.minecraft.util;

/**
 * Sine and cosine here call Math directly, whereas the game reads a lookup table, so results can
 * differ slightly.
 */
public class Mth {
    /** sin */
    public static float m_14031_(float v) { return (float) Math.sin(v); }

    /** cos */
    public static float m_14089_(float v) { return (float) Math.cos(v); }

    public static float sin(float v) { return m_14031_(v); }

    public static float cos(float v) { return m_14089_(v); }

    public static float clamp(float v, float lo, float hi) { return m_14036_(v, lo, hi); }

    /** frac */
    public static float m_14187_(float v) { return v - (float) Math.floor(v); }

    /** floor */
    public static int m_14107_(double v) { return (int) Math.floor(v); }

    /** clamp */
    public static float m_14036_(float v, float lo, float hi) { return v < lo ? lo : Math.min(v, hi); }

    /** lerp */
    public static float m_14179_(float t, float a, float b) { return a + t * (b - a); }

    /** wrapDegrees */
    public static float m_14177_(float deg) {
        float f = deg % 360F;
        if (f >= 180F) f -= 360F;
        if (f < -180F) f += 360F;
        return f;
    }

    /** rotLerp */
    public static float m_14189_(float t, float a, float b) { return a + t * m_14177_(b - a); }
}
