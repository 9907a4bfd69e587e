package com.calrevik.shizuku.compat;

import java.util.Collection;
import java.util.List;

import net.minecraft.class_1297;
import net.minecraft.class_1937;

/**
 * Compatibility shim for NeoForge's {@code Multiparts}.
 *
 * Always returns an empty collection.
 */
public final class Multiparts {

    private Multiparts() {}

    /** @return an empty collection. */
    public static Collection<class_1297> of(class_1937 level) {
        // List.of() is immutable, so a caller that adds to the result gets
        // UnsupportedOperationException.
        return List.of();
    }
}
