package com.calrevik.shizuku.compat;

import java.util.function.Supplier;

import net.minecraft.class_2378;
import net.minecraft.class_2960;

/**
 * Holds a registry, an id and a supplier; a call to {@link #registerNow()}
 * places the supplied entry into the registry.
 *
 * The {@code get()} method returns the entry, lazily registering it if that
 * has not happened yet.
 */
public class DeferredHolder<B, T extends B> implements Supplier<T> {
    private final class_2378<B> registry;
    private final class_2960 id;
    private final Supplier<? extends T> supplier;
    /**
     * Null until registration has run once; after that it is set and never cleared.
     */
    private T value;

    public DeferredHolder(class_2378<B> registry, class_2960 id, Supplier<? extends T> supplier) {
        this.registry = registry;
        this.id = id;
        this.supplier = supplier;
    }

    /** Register the object into its registry. Safe to call multiple times. */
    public void registerNow() {
        // value doubles as the registered flag, so while it stays null each call runs the supplier
        // and registers again.
        if (value == null) {
            value = class_2378.method_10230(registry, id, supplier.get());
        }
    }

    @Override
    public T get() {
        if (value == null) {
            registerNow();
        }
        return value;
    }

    public class_2960 getId() {
        return id;
    }
}
