package com.calrevik.shizuku.core;

import java.lang.reflect.Field;

import sun.misc.Unsafe;

/**
 * Raw field access through sun.misc.Unsafe. Every accessor refuses a null target, a negative
 * offset or a missing Unsafe, so callers can resolve offsets once and use them blindly.
 */
public final class UnsafeAccess {

    private static final Unsafe UNSAFE = load();

    private UnsafeAccess() {}

    private static Unsafe load() {
        try {
            Field field = Unsafe.class.getDeclaredField("theUnsafe");
            field.setAccessible(true);
            return (Unsafe) field.get(null);
        } catch (Throwable ignored) {
            return null;
        }
    }

    public static boolean available() {
        return UNSAFE != null;
    }

    /**
     * Offset of the instance field declared in owner under its Mojang name (dev runtime) or its SRG
     * name (production runtime); -1 when neither exists or Unsafe is missing.
     */
    public static long offsetOf(Class<?> owner, String mojangName, String srgName) {
        if (UNSAFE == null || owner == null) return -1L;
        for (String name : new String[]{mojangName, srgName}) {
            try {
                return UNSAFE.objectFieldOffset(owner.getDeclaredField(name));
            } catch (NoSuchFieldException | RuntimeException ignored) {
                // Try the other name.
            }
        }
        return -1L;
    }

    private static boolean usable(Object target, long offset) {
        return UNSAFE != null && target != null && offset >= 0L;
    }

    public static Object getObject(Object target, long offset) {
        return usable(target, offset) ? UNSAFE.getObject(target, offset) : null;
    }

    public static boolean setObject(Object target, long offset, Object value) {
        if (!usable(target, offset)) return false;
        UNSAFE.putObject(target, offset, value);
        return true;
    }

    public static boolean setInt(Object target, long offset, int value) {
        if (!usable(target, offset)) return false;
        UNSAFE.putInt(target, offset, value);
        return true;
    }

    public static boolean setBoolean(Object target, long offset, boolean value) {
        if (!usable(target, offset)) return false;
        UNSAFE.putBoolean(target, offset, value);
        return true;
    }

    public static void fullFence() {
        if (UNSAFE != null) UNSAFE.fullFence();
    }

    public static void storeFence() {
        if (UNSAFE != null) UNSAFE.storeFence();
    }
}
