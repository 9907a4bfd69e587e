/*
 * Hands out a mutable class_2487 for a holder object. A class_1799 uses the compound from
 * method_7948, and any other holder gets one kept in a side map. The side map is a synchronized
 * WeakHashMap, so an entry lasts only while its key is strongly reachable elsewhere. Until then,
 * each call returns the same instance.
 */
package com.calrevik.shizuku.util;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.class_1297;
import net.minecraft.class_1799;
import net.minecraft.class_2487;
import net.minecraft.class_2586;

public final class PersistentData {
    private static final Map<Object, class_2487> SIDE = Collections.synchronizedMap(new WeakHashMap<>());

    private PersistentData() {
    }

    public static class_2487 of(class_1297 entity) {
        // computeIfAbsent runs under the map's lock, so concurrent first calls for one key create
        // a single compound.
        return SIDE.computeIfAbsent(entity, key -> new class_2487());
    }

    public static class_2487 of(class_2586 blockEntity) {
        return SIDE.computeIfAbsent(blockEntity, key -> new class_2487());
    }

    public static class_2487 of(class_1799 stack) {
        return stack.method_7948();
    }

    public static class_2487 of(Object holder) {
        if (holder instanceof class_1297 entity) {
            return of(entity);
        }
        if (holder instanceof class_2586 blockEntity) {
            return of(blockEntity);
        }
        if (holder instanceof class_1799 stack) {
            return of(stack);
        }
        // Keys are matched by equals and hashCode, so equal holders share one compound.
        return SIDE.computeIfAbsent(holder, key -> new class_2487());
    }
}
