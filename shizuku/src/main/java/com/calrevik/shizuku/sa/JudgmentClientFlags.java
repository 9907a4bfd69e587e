/*
 * Keeps a client-side coverage switch and centre point in static fields, so covers reports whether
 * a point lies within a 320-block sphere of the last updated position.
 */
package com.calrevik.shizuku.sa;

/**
 * 客户端覆盖标记：记录是否启用覆盖及中心坐标。
 *
 * <p>仅在中心半径 320 方块内的点视为被覆盖。
 */
public final class JudgmentClientFlags {
    private static volatile boolean covers = false;
    private static volatile double x, y, z;
    private static final double RADIUS = 320.0;

    private JudgmentClientFlags() {}

    public static void update(boolean coverageEnabled, double px, double py, double pz) {
        covers = coverageEnabled;
        x = px; y = py; z = pz;
    }

    /**
     * Only the flag is reset; the stale centre is ignored until the next update replaces it.
     */
    public static void clear() { covers = false; }

    public static boolean covers(double px, double py, double pz) {
        if (!covers) return false;
        double dx = px - x, dy = py - y, dz = pz - z;
        // Squared distances avoid a square root and the edge counts as covered, e.g. offset (300,
        // 100, 0) gives 100000, which is at most 102400.
        return dx * dx + dy * dy + dz * dz <= RADIUS * RADIUS;
    }
}
