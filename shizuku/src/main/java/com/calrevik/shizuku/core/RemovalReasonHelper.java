/*
 * Keeps one static, thread-safe map from entities to an overriding removal reason. Callers record
 * a reason with setRemovalReason and later query it with any object; non-entities always read as
 * absent.
 */
package com.calrevik.shizuku.core;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Entity.RemovalReason;

public class RemovalReasonHelper {
    private static final Map<Entity, RemovalReason> REMOVAL_REASON_OVERRIDE_MAP = new ConcurrentHashMap<>();

    public static boolean containsEntity(Object entity) {
        return !(entity instanceof Entity) ? false : REMOVAL_REASON_OVERRIDE_MAP.containsKey(entity);
    }

    public static RemovalReason getRemovalReason(Object entity) {
        if (entity instanceof Entity e) {
            // Because the map cannot hold null values, a null result here always means no override
            // is recorded.
            return REMOVAL_REASON_OVERRIDE_MAP.containsKey(e) ? REMOVAL_REASON_OVERRIDE_MAP.get(e) : null;
        } else {
            return null;
        }
    }

    /**
     * A null entity is silently ignored, but a null reason makes ConcurrentHashMap throw
     * NullPointerException.
     */
    public static void setRemovalReason(Entity entity, RemovalReason removalReason) {
        if (entity != null) {
            REMOVAL_REASON_OVERRIDE_MAP.put(entity, removalReason);
        }
    }

    public static void clearAll() {
        REMOVAL_REASON_OVERRIDE_MAP.clear();
    }

    public static int size() {
        return REMOVAL_REASON_OVERRIDE_MAP.size();
    }
}
