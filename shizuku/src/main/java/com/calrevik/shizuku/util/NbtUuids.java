package com.calrevik.shizuku.util;

import java.util.Optional;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;

/**
 * 以 4 个 int 组成的数组在 CompoundTag 中读写 UUID。
 */
public final class NbtUuids {

    private NbtUuids() {
    }

    /**
     * Whether {@code tag} contains {@code key}.
     */
    public static boolean has(CompoundTag tag, String key) {
        return tag != null && tag.contains(key);
    }

    /**
     * Write {@code id} to {@code tag} under {@code key}
     */
    public static void put(CompoundTag tag, String key, UUID id) {
        long msb = id.getMostSignificantBits();
        long lsb = id.getLeastSignificantBits();
        // The order is the high then low half of msb, followed by the high then low half of lsb.
        tag.putIntArray(key, new int[]{
                (int) (msb >> 32), (int) msb, (int) (lsb >> 32), (int) lsb});
    }

    /**
     * The UUID stored at {@code key}, or {@code null} if absent / malformed.
     */
    public static UUID get(CompoundTag tag, String key) {
        if (tag == null) return null;
        Optional<int[]> raw = tag.getIntArray(key);
        // Missing keys, and arrays whose length is not 4, read as null.
        if (raw.isEmpty() || raw.get().length != 4) return null;
        int[] a = raw.get();
        // The low int is masked so its sign does not spread. Without the mask, a[1] = -1 would set
        // all 64 bits and wipe out a[0].
        long msb = ((long) a[0] << 32) | (a[1] & 0xFFFFFFFFL);
        long lsb = ((long) a[2] << 32) | (a[3] & 0xFFFFFFFFL);
        return new UUID(msb, lsb);
    }
}
