/*
 * Keeps a process-wide registry of lock records keyed by the UUID from method_5667. The registry
 * is a ConcurrentHashMap, so callers on different threads can add, remove and query locks. A
 * caller registers a record with lockEntityHealth and later calls checkAndFixFields, which caps
 * the value read by method_6032 at the recorded lockedHealth.
 */
package com.calrevik.shizuku.util;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_1309;

public class HealthLockManager {

    private static final Map<UUID, LockedHealthData> lockedEntities = new ConcurrentHashMap<>();

    public static class LockedHealthData {
        public final float originalHealth;
        public final float lockedHealth;
        public final long lockTime;

        public LockedHealthData(float originalHealth, float lockedHealth) {
            this.originalHealth = originalHealth;
            this.lockedHealth = lockedHealth;
            this.lockTime = System.currentTimeMillis();
        }
    }

    /**
     * Replaces any existing record for the same UUID, so locking again resets lockTime and both
     * stored values.
     */
    public static void lockEntityHealth(class_1309 entity, float originalHealth, float lockedHealth) {
        lockedEntities.put(entity.method_5667(), new LockedHealthData(originalHealth, lockedHealth));
    }

    public static void unlockEntityHealth(class_1309 entity) {
        lockedEntities.remove(entity.method_5667());
    }

    public static boolean isEntityLocked(class_1309 entity) {
        return lockedEntities.containsKey(entity.method_5667());
    }

    public static LockedHealthData getLockedData(class_1309 entity) {
        return lockedEntities.get(entity.method_5667());
    }

    public static void clearAllLocks() {
        lockedEntities.clear();
    }

    public static Set<UUID> getLockedEntityUUIDs() {
        // Returns a snapshot copy, so later lock changes do not alter the returned set and edits
        // to it never reach the registry.
        return new HashSet<>(lockedEntities.keySet());
    }

    public static int getLockedEntityCount() {
        return lockedEntities.size();
    }

    public static boolean checkAndFixFields(class_1309 entity) {
        LockedHealthData lockData = getLockedData(entity);
        if (lockData == null) return false;

        float currentHealth = entity.method_6032();
        // Only values above the cap are lowered. With lockedHealth 10, a reading of 15 is written
        // back as 10 and true is returned, while a reading of 5 is left alone and false is
        // returned.
        if (currentHealth > lockData.lockedHealth) {
            entity.method_6033(lockData.lockedHealth);
            return true;
        }
        return false;
    }
}
