/*
 * Keeps a concurrent set of UUIDs marked as erased, checked per entity by UUID. A null UUID is
 * ignored, and a null entity reports false.
 */
package com.calrevik.shizuku.client;

import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.world.entity.Entity;

public class YmsaClientErase {
    private static final Set<UUID> ERASED = ConcurrentHashMap.newKeySet();

    public static void markErased(UUID uuid) {
        if (uuid != null) ERASED.add(uuid);
    }

    public static boolean isErased(Entity e) {
        return e != null && ERASED.contains(e.m_20148_());
    }

    public static void clear() { ERASED.clear(); }
}
