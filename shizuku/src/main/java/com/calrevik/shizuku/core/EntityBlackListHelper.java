/*
 * Keeps a time-limited set of entity UUIDs: each add stamps the current millisecond time, and an
 * entry counts as blacklisted only until more than BLACKLIST_DURATION_MS has passed since its
 * latest stamp. Expired entries leave by three routes: the background purge, isBlacklisted when it
 * meets one, and size before counting. All state is one static concurrent map shared across
 * threads, so no setup call is needed.
 */
package com.calrevik.shizuku.core;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import net.minecraft.class_1297;

/**
 * 实体黑名单管理工具类，用于存储实体UUID
 * 支持自动过期清理机制
 */
public class EntityBlackListHelper {

    /**
     * Maps each UUID to the time of its latest add; adding the same UUID again overwrites the time
     * and restarts its two-second window.
     */
    private static final Map<UUID, Long> BLACKLIST_UUIDS = new ConcurrentHashMap<> ();
    private static final long BLACKLIST_DURATION_MS = 2000;       // 黑名单实体的自动过期时间（毫秒）
    /**
     * One background daemon thread purges entries older than BLACKLIST_DURATION_MS once per
     * second, starting one second after class load, and does not keep the process alive.
     * isBlacklisted checks expiry itself, so its answer does not depend on when the purge runs.
     */
    private static final ScheduledExecutorService CLEANUP_SCHEDULER =
            new ScheduledThreadPoolExecutor (1, runnable -> {
                Thread thread = new Thread (runnable);
                thread.setDaemon (true);
                return thread;
            });

    static {
        CLEANUP_SCHEDULER.scheduleAtFixedRate (
                EntityBlackListHelper::cleanupExpiredEntries,
                1, 1, TimeUnit.SECONDS
        );
    }

    private static void cleanupExpiredEntries() {
        long currentTime = System.currentTimeMillis ();
        // An entry stamped at 1000 survives at 3000, since a gap of 2000 is not greater than the
        // limit, and is removed at 3001.
        BLACKLIST_UUIDS.entrySet ().removeIf (entry ->
                currentTime - entry.getValue () > BLACKLIST_DURATION_MS
        );
    }
    //始终返回true
    public static boolean addToBlacklist(UUID uuid) {
        // Null is skipped because ConcurrentHashMap does not accept null keys.
        if (uuid != null) {

            BLACKLIST_UUIDS.put (uuid, System.currentTimeMillis ());
        }
        return true;
    }
    //始终返回true
    public static boolean addToBlacklist(class_1297 entity) {
        if (entity != null) {
            BLACKLIST_UUIDS.put (entity.method_5667 (), System.currentTimeMillis ());
        }
        return true;
    }

    public static boolean removeFromBlacklist(UUID uuid) {
        // Returns true whether or not the UUID was present; a null UUID throws
        // NullPointerException here, as the map rejects null keys.
        BLACKLIST_UUIDS.remove (uuid);
        return true;
    }

    public static boolean isBlacklisted(UUID uuid) {
        // A null UUID throws NullPointerException for the same reason.
        if (!BLACKLIST_UUIDS.containsKey (uuid)) {
            return false;
        }
        // 清理线程可能已在此期间移除该条目
        Long entryTime = BLACKLIST_UUIDS.get (uuid);
        if (entryTime == null) {
            return false;
        }
        boolean isExpired = System.currentTimeMillis () - entryTime > BLACKLIST_DURATION_MS;

        if (isExpired) {
            BLACKLIST_UUIDS.remove (uuid);
            return false;
        }

        return true;
    }

    public static boolean isBlacklisted(class_1297 entity) {
        return entity != null && isBlacklisted (entity.method_5667 ());
    }

    public static void clearAll() {
        BLACKLIST_UUIDS.clear ();
    }

    public static int size() {
        // Purging first means the count leaves out entries that expired before this call.
        cleanupExpiredEntries ();
        return BLACKLIST_UUIDS.size ();
    }
}
