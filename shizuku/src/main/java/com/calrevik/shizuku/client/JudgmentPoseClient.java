package com.calrevik.shizuku.client;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_1297;
import net.minecraft.class_310;
import net.minecraft.class_638;

/** Client-side: records the Judgment pose start-time for a casting player. */
public final class JudgmentPoseClient {

    private static final Map<UUID, Long> STARTS = new HashMap<>();

    /** The level the starts were recorded in; starts are dropped when the level changes. */
    private static class_638 level;

    private JudgmentPoseClient() {}

    public static void setStart(UUID casterUuid, long startTick) {
        class_310 mc = class_310.method_1551();
        class_638 cur = mc.field_1687;
        // Compared by identity, so any change of level, including to null, drops every start
        // recorded in the previous level.
        if (cur != level) {
            STARTS.clear();
            level = cur;
        }
        STARTS.put(casterUuid, startTick);
    }

    /** Whole ticks elapsed since {@code caster}'s recorded start, or -1 when none is active. */
    public static float progress(class_1297 caster) {
        class_638 cur = class_310.method_1551().field_1687;
        // Starts recorded in another level are never applied here.
        if (cur == null || cur != level) return -1F;
        Long start = STARTS.get(caster.method_5667());
        if (start == null) return -1F;
        long delta = cur.method_8510() - start;
        // A start that lies in the future reports -1 but keeps its entry.
        if (delta < 0) return -1F;
        // A start is active for 60 ticks. For example, a start at tick 100 read at tick 130 gives
        // 30.
        if (delta >= 60L) {
            // Expired: forget it so a later cast starts clean.
            STARTS.remove(caster.method_5667());
            return -1F;
        }
        return delta;
    }

    /** Drop every remembered start. */
    public static void clear() {
        STARTS.clear();
        level = null;
    }
}
