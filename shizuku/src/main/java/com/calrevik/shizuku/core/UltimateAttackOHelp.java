/*
 * Finds numbers on a living entity that look like its current health and overwrites each of them
 * with a new value. smartModifyMode builds a window around the reference health and asks
 * findCandidateFields for FieldInfo entries. Each entry holds the value seen during the scan and a
 * Runnable that performs the write. The entries are sorted by closeness and then run in turn.
 * Synched data values are written through the data item's stored value, with a public set method
 * as the fallback. Plain fields go through setFieldValue, which keeps the field's declared numeric
 * type.
 */
package com.calrevik.shizuku.core;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.LivingEntity;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UltimateAttackOHelp {
    private static final Logger LOGGER = LoggerFactory.getLogger("shizuku/ultimateattackohelp");

    /**
     * Writes newValue, truncated to int, into every qualifying value. A value qualifies if it is a
     * numeric synched data value or numeric field within 5% of referenceHealth. For example, a
     * reference of 20 gives bounds of 19 and 21, and a newValue of 12.7 writes 12. With a NaN
     * reference no comparison holds, so nothing is written.
     */
    public static void smartModifyMode(LivingEntity target, float referenceHealth, float newValue, boolean titan, boolean lock) {
        try {
            // With a negative reference the bounds invert: -20 gives a lower bound of -19 and an
            // upper bound of -21, so no value can satisfy both checks and nothing is written.
            float lowerBound = referenceHealth * 0.95F;

            // The upper bound mirrors the lower one, so ids and counters above the health do not
            // qualify.
            float upperBound = referenceHealth * 1.05F;
            // The list holds either only exact matches or only near matches, never a mix, because
            // findCandidateFields returns one list or the other.
            List<FieldInfo> candidates = findCandidateFields(target, lowerBound, upperBound, referenceHealth, newValue);

            // 如果没有找到候选字段，直接返回
            if (candidates.isEmpty()) {
                return;
            }

            // 排序：优先选择值完全匹配的，然后选择与referenceHealth差值最小的
            candidates.sort((first, second) -> {
                // Since both entries are exact or both are near, these flags always agree, and the
                // result comes from the distance comparison. For example, with a reference of 20,
                // candidates of 20.5 and 19.2 sort as 20.5 (distance 0.5) before 19.2 (distance
                // 0.8).
                boolean firstExact = first.value == referenceHealth;
                boolean secondExact = second.value == referenceHealth;

                // 只有一个完全匹配时，完全匹配的排在前面
                if (firstExact && !secondExact) {
                    return -1;
                } else if (!firstExact && secondExact) {
                    return 1;
                } else {
                    // 都是完全匹配或都不完全匹配，按与referenceHealth的差值排序
                    return Float.compare(
                        Math.abs(first.value - referenceHealth),
                        Math.abs(second.value - referenceHealth)
                    );
                }
            });
            // Every candidate is written, not only the closest one; the sort only decides which
            // write runs first.
            for (FieldInfo info : candidates) {
                try {
                    // A failing write is skipped so the remaining candidates still run.
                    info.modifier.run();
                } catch (Exception ignored) {
                }
            }
        } catch (Exception ex) {
            LOGGER.debug("unexpected error", ex);
        }
    }

    /**
     * Static EntityDataAccessor fields are scanned first, then numeric instance fields, across the
     * whole superclass chain. Near matches are returned only when there is no exact match.
     */
    private static List<FieldInfo> findCandidateFields(LivingEntity target, float lowerBound, float upperBound, float targetHealth, float newValue) {
        // Near matches collect here and exact matches in the list below, so an exact hit found
        // late in either pass still replaces every near match.
        List<FieldInfo> candidates = new ArrayList<>();
        List<FieldInfo> exactMatches = new ArrayList<>();

        try {
            // 扫描 SynchedEntityData
            try {
                // Covers the runtime class and all of its superclasses below Object, so accessors
                // declared on LivingEntity and Entity are included.
                Field[] fields = getAllFields(target.getClass());
                for (Field field : fields) {
                    if (EntityDataAccessor.class.isAssignableFrom(field.getType()) &&
                            java.lang.reflect.Modifier.isStatic(field.getModifiers())) {

                        // A failure here falls outside the per-field try, so the enclosing catch
                        // ends the whole static pass; the instance pass below still runs.
                        field.setAccessible(true);
                        try {
                            // Static fields are read with a null receiver.
                            EntityDataAccessor<?> accessor = (EntityDataAccessor<?>) field.get(null);
                            if (accessor != null) {
                                // Reads the live value for this accessor from the entity's own
                                // synched data.
                                Object value = target.m_20088_().m_135370_(accessor);
                                float numValue = extractNumericValue(value);

                                if (numValue >= lowerBound && numValue <= upperBound) {
                                    // 创建修改方法
                                    Runnable modifier = () -> {
                                        // Runs only when smartModifyMode invokes the Runnable, so
                                        // the entity's data is looked up again at write time, not
                                        // at scan time.
                                        try {
                                            // 尝试访问entityData的itemsById字段
                                            Field itemsByIdField = target.m_20088_().getClass().getDeclaredField("f_135345_");
                                            itemsByIdField.setAccessible(true);
                                            Map<Integer, Object> itemsById = (Map<Integer, Object>) itemsByIdField.get(target.m_20088_());

                                            // The data items are keyed by the accessor's id.
                                            SynchedEntityData.DataItem<?> item = (SynchedEntityData.DataItem<?>) itemsById.get(accessor.m_135015_());
                                            if (item != null) {
                                                Field valueField = SynchedEntityData.DataItem.class.getDeclaredField("f_135391_");
                                                valueField.setAccessible(true);
                                                // The boxed type comes from the value captured at
                                                // scan time, not the value present at write time.
                                                valueField.set(item, convertToTargetType(((int) newValue), value));
                                            }
                                        } catch (Exception ex) {
                                            // Reached when any step of the direct write throws,
                                            // including a missing field or a failed cast.
                                            try {
                                                // getMethod sees only public methods. Any failure
                                                // here is dropped without logging.
                                                Method setMethod = target.m_20088_().getClass().getMethod("set", EntityDataAccessor.class, Object.class);
                                                setMethod.invoke(target.m_20088_(), accessor, convertToTargetType(((int) newValue), value));
                                            } catch (Exception ignored) {
                                            }
                                        }
                                    };

                                    // The value stored here is the scan-time reading that the sort
                                    // compares against the reference.
                                    FieldInfo info = new FieldInfo(modifier, numValue, "EntityDataAccessor: " + field.getName());

                                    // 如果值完全匹配，优先添加到exactMatches
                                    if (numValue == targetHealth) {
                                        exactMatches.add(info);
                                    } else {
                                        candidates.add(info);
                                    }
                                }
                            }
                        } catch (Exception ignored) {
                        }
                    }
                }
            } catch (Exception ignored) {
            }

            // 扫描实例字段
            try {
                // A second walk over the same hierarchy, which now takes the instance fields
                // instead of the static accessors.
                Field[] fields = getAllFields(target.getClass());
                for (Field field : fields) {
                    // Only instance fields qualify, and fields typed as EntityDataAccessor are
                    // excluded so they are not treated as plain numbers.
                    if (!java.lang.reflect.Modifier.isStatic(field.getModifiers()) &&
                            !EntityDataAccessor.class.isAssignableFrom(field.getType())) {

                        field.setAccessible(true);
                        try {
                            // Reads the field's current value on this entity.
                            Object value = field.get(target);
                            // field.get boxes primitives, so primitive numeric fields pass this
                            // check. Boolean and char fields never do.
                            if (value != null && isNumericType(value.getClass())) {
                                float numValue = extractNumericValue(value);

                                if (numValue >= lowerBound && numValue <= upperBound) {
                                    // 创建修改方法
                                    Runnable modifier = () -> setFieldValue(field, target, ((int) newValue));

                                    FieldInfo info = new FieldInfo(modifier, numValue, "Field: " + field.getName());

                                    // 如果值完全匹配，优先添加到exactMatches
                                    if (numValue == targetHealth) {
                                        exactMatches.add(info);
                                    } else {
                                        candidates.add(info);
                                    }
                                }
                            }
                        } catch (Exception ignored) {
                        }
                    }
                }
            } catch (Exception ignored) {
            }
        } catch (Exception ex) {
            LOGGER.debug("unexpected error", ex);
        }

        // 如果有完全匹配的，只返回完全匹配的
        return !exactMatches.isEmpty() ? exactMatches : candidates;
    }

    /**
     * Subclass fields come first. Interfaces and Object are never visited.
     */
    private static Field[] getAllFields(Class<?> clazz) {
        // Fields are collected per class with getDeclaredFields, so private fields of superclasses
        // are included.
        List<Field> fields = new ArrayList<>();
        // A null superclass, as for an interface or a primitive type, also ends the walk.
        while (clazz != null && clazz != Object.class) {
            fields.addAll(Arrays.asList(clazz.getDeclaredFields()));
            clazz = clazz.getSuperclass();
        }
        return fields.toArray(new Field[0]);
    }

    private static boolean isNumericType(Class<?> type) {
        return type == int.class || type == Integer.class ||
                type == float.class || type == Float.class ||
                type == double.class || type == Double.class ||
                type == long.class || type == Long.class ||
                type == short.class || type == Short.class ||
                type == byte.class || type == Byte.class;
    }

    /**
     * A Long above 2^24 loses precision in the float, so the bounds check compares a rounded
     * value.
     */
    private static float extractNumericValue(Object value) {
        // Non-Number values read as NaN, so they never qualify.
        return value instanceof Number ? ((Number) value).floatValue() : Float.NaN;
    }

    /**
     * Narrowing casts wrap instead of clamping: a newValue of 300 becomes a Byte of 44, and 40000
     * becomes a Short of -25536. Any other original type receives a boxed Integer.
     */
    private static Object convertToTargetType(int newValue, Object originalValue) {
        // newValue is already truncated to int here. Integer, Float, Double, Long, Short and Byte
        // originals keep their type.
        if (originalValue instanceof Integer) return newValue;
        if (originalValue instanceof Float) return (float) newValue;
        if (originalValue instanceof Double) return (double) newValue;
        if (originalValue instanceof Long) return (long) newValue;
        if (originalValue instanceof Short) return (short) newValue;
        if (originalValue instanceof Byte) return (byte) newValue;
        return newValue;
    }

    /**
     * The boxing follows the field's declared type, so field.set can unbox the value into a
     * primitive field. A field declared as Number or Object that holds a numeric value matches no
     * branch and is left unchanged.
     */
    private static void setFieldValue(Field field, Object target, int newValue) {
        try {
            Class<?> type = field.getType();
            if (type == int.class || type == Integer.class) {
                field.set(target, newValue);
            } else if (type == float.class || type == Float.class) {
                field.set(target, (float) newValue);
            } else if (type == double.class || type == Double.class) {
                field.set(target, (double) newValue);
            } else if (type == long.class || type == Long.class) {
                field.set(target, (long) newValue);
            } else if (type == short.class || type == Short.class) {
                field.set(target, (short) newValue);
            } else if (type == byte.class || type == Byte.class) {
                field.set(target, (byte) newValue);
            }
        } catch (Exception ex) {
            // Access or type failures are logged at debug level only, and smartModifyMode moves on
            // to the next candidate.
            LOGGER.debug("unexpected error", ex);
        }
    }

    /**
     * Ties a deferred write to the number seen during the scan, so candidates can be ranked before
     * any write happens.
     */
    private static class FieldInfo {
        final Runnable modifier;
        final float value;
        final String description;

        FieldInfo(Runnable modifier, float value, String description) {
            this.modifier = modifier;
            this.value = value;
            this.description = description;
        }
    }
}
