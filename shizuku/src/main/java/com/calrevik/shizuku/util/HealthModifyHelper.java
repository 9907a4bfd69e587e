/*
 * Static helpers that write a requested value to class_1309 instances through method_6033, or to
 * the attribute returned by method_5996 through method_6192. Each helper returns false when the
 * target is not a class_1309, and true once the write is done. Every value passes through clamp
 * first; values for method_6033 are capped at the current result of method_6063.
 */
package com.calrevik.shizuku.util;

import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1324;
import net.minecraft.class_1657;
import net.minecraft.class_5134;

public class HealthModifyHelper {

    public static boolean entityDataModify(class_1297 entity, float newHealth) {
        if (!(entity instanceof class_1309)) {
            return false;
        }
        class_1309 living = (class_1309) entity;
        newHealth = clamp(newHealth, living.method_6063());
        living.method_6033(newHealth);
        return true;
    }

    // Players are never modified; the look flag is not used.
    public static boolean traversalModify(class_1297 target, class_1297 player, float newHealth, boolean look) {
        if (!(target instanceof class_1309)) return false;

        class_1309 living = (class_1309) target;

        if (living instanceof class_1657) return false;

        newHealth = clamp(newHealth, living.method_6063());
        living.method_6033(newHealth);
        return true;
    }

    public static boolean traversalModify(class_1297 target, class_1297 player, float newHealth) {
        // Delegates with look set to true, so both overloads go through the same type checks and
        // clamp.
        return traversalModify(target, player, newHealth, true);
    }

    public static boolean forceModify(class_1297 entity, float newHealth, float newMaxHealth) {
        if (!(entity instanceof class_1309)) {
            return false;
        }
        class_1309 living = (class_1309) entity;

        // A null attribute only skips the maximum update and health is still written;
        // attributeModifier instead returns false in that case.
        class_1324 healthAttribute = living.method_5996(class_5134.field_23716);
        if (healthAttribute != null) {
            // Capping at Float.MAX_VALUE leaves finite positive values unchanged. It only maps
            // NaN, infinities and negatives to 0, so a maximum of 0 can result.
            newMaxHealth = clamp(newMaxHealth, Float.MAX_VALUE);
            healthAttribute.method_6192(newMaxHealth);
        }

        // Health is clamped against the maximum after the new one is applied. With an old maximum
        // of 20, new health 100 and new maximum 200, health ends at 100.
        newHealth = clamp(newHealth, living.method_6063());
        living.method_6033(newHealth);

        return true;
    }

    public static boolean tagModify(class_1297 entity, float newHealth) {
        if (!(entity instanceof class_1309)) {
            return false;
        }
        class_1309 living = (class_1309) entity;

        newHealth = clamp(newHealth, living.method_6063());
        living.method_6033(newHealth);

        return true;
    }

    public static boolean attributeModifier(class_1297 entity, float newMaxHealth) {
        if (!(entity instanceof class_1309)) {
            return false;
        }
        class_1309 living = (class_1309) entity;

        class_1324 healthAttribute = living.method_5996(class_5134.field_23716);
        // When the attribute is missing, nothing is changed.
        if (healthAttribute == null) {
            return false;
        }

        newMaxHealth = clamp(newMaxHealth, Float.MAX_VALUE);
        healthAttribute.method_6192(newMaxHealth);

        return true;
    }

    /**
     * NaN and infinities are turned into 0 before the range checks, because NaN fails every
     * comparison and would otherwise be returned unchanged. With max 20, -5 gives 0, 25 gives 20
     * and 12 stays 12.
     */
    private static float clamp(float value, float max) {
        if (Float.isNaN(value) || Float.isInfinite(value)) {
            return 0.0f;
        }
        if (value < 0.0f) {
            return 0.0f;
        }
        if (value > max) {
            return max;
        }
        return value;
    }
}
