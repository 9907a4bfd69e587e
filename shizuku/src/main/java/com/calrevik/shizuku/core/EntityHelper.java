/*
 * Writes health values onto a class_1309 after replacing NaN, infinite and negative inputs with 0;
 * forcedSetHealth also caps the value at what method_6063 returns, while forcedSetMaxHealth writes
 * only when the attribute from class_5134.field_23716 exists.
 */
package com.calrevik.shizuku.core;

import net.minecraft.class_1309;
import net.minecraft.class_1324;
import net.minecraft.class_5134;

/**
 * 实体血量助手类。
 * 提供 forcedSetHealth 和 forcedSetMaxHealth 方法用于强制设置实体血量和最大生命值。
 */
public class EntityHelper {

    public static void forcedSetHealth(class_1309 entity, float health) {
        float safe = sanitize(health);
        float max = entity.method_6063();
        // Example: a request of 50 with method_6063 giving 20 writes 20; a request of -4 writes 0.
        if (safe > max) safe = max;
        entity.method_6033(safe);
    }

    public static void forcedSetMaxHealth(class_1309 entity, float maxHealth) {
        float safe = sanitize(maxHealth);
        class_1324 attr = entity.method_5996(class_5134.field_23716);
        if (attr != null) {
            attr.method_6192(safe);
        }
    }

    private static float sanitize(float value) {
        if (Float.isNaN(value) || Float.isInfinite(value)) return 0f;
        if (value < 0f) return 0f;
        return value;
    }
}
