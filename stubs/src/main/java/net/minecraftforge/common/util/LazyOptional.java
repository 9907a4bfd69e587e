// Stand-in for Forge's lazy optional: a capability instance made on first use, which its owner
// can invalidate (it is then empty).
package net.minecraftforge.common.util;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Function;

public final class LazyOptional<T> {
    private static final LazyOptional<Void> EMPTY = new LazyOptional<>(null);

    private final NonNullSupplier<T> supplier;
    private T value;
    private boolean valid = true;
    private final List<Consumer<LazyOptional<T>>> listeners = new ArrayList<>();

    private LazyOptional(NonNullSupplier<T> supplier) { this.supplier = supplier; }

    public static <T> LazyOptional<T> of(NonNullSupplier<T> supplier) { return supplier == null ? empty() : new LazyOptional<>(supplier); }

    @SuppressWarnings("unchecked")
    public static <T> LazyOptional<T> empty() { return (LazyOptional<T>) EMPTY; }

    @SuppressWarnings("unchecked")
    public <X> LazyOptional<X> cast() { return (LazyOptional<X>) this; }

    private T getValue() {
        if (!valid || supplier == null) return null;
        // Unlike Forge, which resolves under a lock and throws IllegalStateException when the
        // supplier returns null, this stub does not synchronize, treats a null result as empty and
        // calls the supplier again on the next read.
        if (value == null) value = supplier.get();
        return value;
    }

    public boolean isPresent() { return getValue() != null; }

    public void ifPresent(Consumer<? super T> consumer) {
        T v = getValue();
        if (v != null) consumer.accept(v);
    }

    public T orElse(T other) {
        T v = getValue();
        return v != null ? v : other;
    }

    public T orElseThrow() {
        T v = getValue();
        if (v == null) throw new IllegalStateException("LazyOptional is empty or invalidated");
        return v;
    }

    public <X extends Throwable> T orElseThrow(java.util.function.Supplier<? extends X> error) throws X {
        T v = getValue();
        if (v == null) throw error.get();
        return v;
    }

    public Optional<T> resolve() { return Optional.ofNullable(getValue()); }

    public <U> Optional<U> map(Function<? super T, ? extends U> mapper) { return resolve().map(mapper); }

    public Optional<T> filter(java.util.function.Predicate<? super T> predicate) { return resolve().filter(predicate); }

    public void addListener(Consumer<LazyOptional<T>> listener) {
        if (isPresent()) listeners.add(listener);
        else listener.accept(this);
    }

    /** invalidate: empty from now on; listeners hear of it. */
    public void invalidate() {
        if (this == EMPTY || !valid) return;
        valid = false;
        listeners.forEach(l -> l.accept(this));
    }
}
