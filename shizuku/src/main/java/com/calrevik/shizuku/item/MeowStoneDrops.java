/*
 * Gives certain mob types a configured random chance to drop one item: tryDrop filters by the
 * entity's world flag and by isHostileMob's fixed list of eleven entity types, then rolls against
 * JudgmentConfig.meowStoneDropChance().
 */
package com.calrevik.shizuku.item;

import com.calrevik.shizuku.sa.JudgmentConfig;

import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1792;
import net.minecraft.class_1799;

public final class MeowStoneDrops {
    private MeowStoneDrops() {
    }

    public static boolean isHostileMob(class_1299<?> entityType) {
        return entityType == class_1299.field_6051
                || entityType == class_1299.field_6137
                || entityType == class_1299.field_6046
                || entityType == class_1299.field_6079
                || entityType == class_1299.field_6084
                || entityType == class_1299.field_6091
                || entityType == class_1299.field_6145
                || entityType == class_1299.field_6099
                || entityType == class_1299.field_6107
                || entityType == class_1299.field_6102
                || entityType == class_1299.field_6069;
    }

    public static boolean tryDrop(class_1309 entity, class_1792 meowStoneItem) {
        // Rejects entities before any random roll when method_8608 is true for their world or
        // their type isn't listed.
        if (entity.method_37908().method_8608() || !isHostileMob(entity.method_5864())) {
            return false;
        }

        // Drops only when the roll is strictly below the chance; with chance 0.25, a roll of 0.2
        // drops and 0.25 does not.
        if (entity.method_6051().method_43057() >= JudgmentConfig.meowStoneDropChance()) {
            return false;
        }

        entity.method_5775(new class_1799(meowStoneItem));
        return true;
    }
}
