package com.calrevik.shizuku.core;

/**
 * The armed switch of the judgment execution layer, shared with anything that must know whether a
 * judgment is executing right now.
 */
public final class JudgmentBridge {

    private static volatile boolean armed;

    private JudgmentBridge() {}

    public static void arm(boolean on) {
        armed = on;
    }

    public static boolean armed() {
        return armed;
    }

    public static String describe() {
        return "armed=" + armed;
    }
}
