package com.calrevik.shizuku.compat;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.class_2378;
import net.minecraft.class_2960;

/**
 * Minimal compatibility shim for NeoForge's {@code DeferredRegister}.
 *
 * Queues the supplied objects and registers them all when
 * {@link #registerAll()} is called.
 */
public class DeferredRegister<T> {
    private final class_2378<T> registry;
    private final String namespace;
    private final List<Runnable> pending = new ArrayList<>();
    private boolean done;

    public DeferredRegister(class_2378<T> registry, String namespace) {
        this.registry = registry;
        this.namespace = namespace;
    }

    public static <T> DeferredRegister<T> create(class_2378<T> registry, String namespace) {
        return new DeferredRegister<>(registry, namespace);
    }

    public class_2960 id(String name) {
        return new class_2960(namespace, name);
    }

    public <R extends T> DeferredHolder<T, R> register(String name, Supplier<R> supplier) {
        DeferredHolder<T, R> holder = new DeferredHolder<>(registry, id(name), supplier);
        // Only a method reference is queued. The holder also registers on its first get(), and
        // registerNow skips a second run either way.
        pending.add(holder::registerNow);
        return holder;
    }

    /** Flush all pending registrations into the registry. */
    public void registerAll() {
        // The flush runs once. Holders added by register after this point are queued but never
        // flushed here; they register only through their own get().
        if (done) return;
        done = true;
        for (Runnable r : pending) {
            r.run();
        }
        pending.clear();
    }

    /**
     * Forwards to {@link #registerAll()}; the argument is ignored.
     *
     * The parameter is typed as {@code Object} so no event-bus type is needed.
     */
    public void register(Object ignored) {
        registerAll();
    }
}
