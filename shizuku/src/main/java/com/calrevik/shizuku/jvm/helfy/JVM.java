/*
 * Keeps one process-wide, thread-safe cache of Type objects keyed by name, so repeated type()
 * calls share one instance per name until clearTypeCache() empties it; getTypeCache() hands out
 * the live map itself.
 */
package com.calrevik.shizuku.jvm.helfy;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class JVM {
    private static final Map<String, Type> typeCache = new ConcurrentHashMap<>();

    public static Type type(String typeName) {
        return typeCache.computeIfAbsent(typeName, k -> new Type(typeName));
    }

    public static Map<String, Type> getTypeCache() {
        return typeCache;
    }

    public static void clearTypeCache() {
        typeCache.clear();
    }

    public static boolean hasType(String typeName) {
        return typeCache.containsKey(typeName);
    }

    public static String[] getAllTypeNames() {
        return typeCache.keySet().toArray(new String[0]);
    }
}
