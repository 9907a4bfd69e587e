/*
 * Forces a class_1309's maximum and current health: both inputs pass through sanitize, health is
 * capped at the cleaned maximum, the maximum goes to the attribute found through
 * class_5134.field_23716, then health goes to method_6033. Any other entity is left untouched.
 */
package com.calrevik.shizuku.core;

import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1324;
import net.minecraft.class_5134;

public class AgentHealthMethodHelper {

    public static void forceSetHealth(class_1297 entity, float health, float maxHealth) {
        if (entity instanceof class_1309 living) {
            float safeMax = sanitize(maxHealth);
            float safeHealth = sanitize(health);
            // Example: health 30 with max 20 writes 20; a NaN max becomes 0 and pulls the health
            // down to 0 as well.
            if (safeHealth > safeMax) safeHealth = safeMax;

            class_1324 maxHealthAttr = living.method_5996(class_5134.field_23716);
            // With no such attribute the maximum is not written, but the health is still set
            // below.
            if (maxHealthAttr != null) {
                maxHealthAttr.method_6192(safeMax);
            }

            living.method_6033(safeHealth);
        }
    }

    public static void clear(class_1297 entity) {
    }

    private static float sanitize(float value) {
        if (Float.isNaN(value) || Float.isInfinite(value)) return 0f;
        if (value < 0f) return 0f;
        return value;
    }
}
