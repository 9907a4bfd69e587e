/*
 * Overwrites numeric tracked values of an entity and rewrites an entity's id, both by reflection
 * on declared fields looked up by name. executeEntityDataDestruction reads the id-to-item map from
 * the object returned by method_5841 and writes one value into each Float, Double or Integer item,
 * converted to that item's type. forceSetEntityId resolves the id field through getField, which
 * tries candidate names in order. Both methods catch their own errors, so callers learn of failure
 * only from the returned count or boolean.
 */
package com.calrevik.shizuku.core;

import java.lang.reflect.Field;
import java.util.Map;

import net.minecraft.class_1297;
import net.minecraft.class_2945;

/**
 * 终极血量设置器（高危）。
 * 提供：
 * - executeEntityDataDestruction：直接修改SynchedEntityData中的数值为新的值
 * - forceSetEntityId：反射设置实体ID（危险）
 */
public class UltimateHealthDestroyer {
    /**
     * Declared field names for the map inside class_2945 and the value slot inside class_2946; if
     * either does not resolve, the lookups throw and the method returns its failure result.
     */
    private static final String ITEMS_BY_ID = "f_135345_";
    private static final String VALUE = "f_135391_";


    /**
     * Returns how many numeric items were reached without an exception; 0 when the map itself
     * cannot be read.
     */
    public static int executeEntityDataDestruction(class_1297 entity, float newValue) {
        int destructionCount = 0;

        try {
            class_2945 dataManager = entity.method_5841();

            Field itemsByIdField = class_2945.class.getDeclaredField(ITEMS_BY_ID);
            itemsByIdField.setAccessible(true);

            // The cast is unchecked; the loop walks the map's own values, so the writes land on
            // the items the entity holds.
            Map<Integer, class_2945.class_2946<?>> itemsById =
                    (Map<Integer, class_2945.class_2946<?>>) itemsByIdField.get(dataManager);

            for (class_2945.class_2946<?> dataItem : itemsById.values()) {
                try {
                    Object value = dataItem.method_12794 ();

                    if (value instanceof Number) {
                        float floatValue = ((Number) value).floatValue ();

                        Field valueField = class_2945.class_2946.class.getDeclaredField(VALUE);
                        valueField.setAccessible(true);

                        // Each branch boxes newValue as the item's own type so Field.set stores an
                        // object matching what the item held; Integer items get a truncated value,
                        // so 7.9 becomes 7.
                        if (value instanceof Float) {
                            valueField.set(dataItem, newValue);
                        } else if (value instanceof Double) {
                            valueField.set(dataItem, (double) newValue);
                        } else if (value instanceof Integer) {
                            valueField.set(dataItem, (int) newValue);
                        }

                        // The count grows for every Number value that reaches this line, including
                        // Number types none of the three branches writes; an exception from set
                        // skips the increment.
                        ++destructionCount;
                    }

                } catch (Throwable t) {
                    // 跳过此字段
                }
            }

        } catch (Throwable t) {
        }

        return destructionCount;
    }


    private static boolean isReasonableHealthValue(float value, float currentHealth, float maxHealth) {

        if (Float.isNaN(value) || Float.isInfinite(value)) {
            return false;
        }

        if (value < 0) {
            return false;
        }
        if (value > 1e6f) {
            return false;
        }

        if (Math.abs(value - currentHealth) < 0.01f || Math.abs(value - maxHealth) < 0.01f) {
            return true;
        }

        float maxReasonableValue = Math.max(currentHealth, maxHealth);
        if (maxReasonableValue <= 0) {
            maxReasonableValue = 20.0f;
        }

        return value <= maxReasonableValue * 5.0f && value >= maxReasonableValue * 0.01f;
    }

    public static boolean forceSetEntityId(class_1297 entity, int newId) {
        try {
            // Tries "id" first, then the second name. A failed lookup or write is printed to
            // stderr and gives false.
            Field idField = getField(class_1297.class, "id", "f_19848_");
            idField.setAccessible(true);
            // Field.set on an int field unboxes newId.
            idField.set(entity, newId);
        } catch (Exception e) {
            System.err.println("设置ID失败: " + e.getMessage());
            return false;
        }
        return true;
    }


    /**
     * Looks only at fields declared on clazz itself, not its superclasses; a null result makes the
     * caller's setAccessible throw, which the caller reports as false.
     */
    private static Field getField(Class<?> clazz, String... names) {
        for (String name : names) {
            try {
                Field field = clazz.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (Exception e) {
            }
        }
        return null;
    }
}
