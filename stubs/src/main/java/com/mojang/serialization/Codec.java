// Stand-in for DataFixerUpper's Codec: decodes and encodes one type through DynamicOps.
// Values pass as Object inside; parse/encodeStart are the typed entry points.
package com.mojang.serialization;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;

/**
 * Unlike DataFixerUpper's, decodeAny gives the value alone, not paired with the unread remainder
 * of the input.
 */
public interface Codec<A> {
    DataResult<A> decodeAny(DynamicOps<Object> ops, Object input);

    DataResult<Object> encodeAny(DynamicOps<Object> ops, A value);

    @SuppressWarnings("unchecked")
    default <T> DataResult<A> parse(DynamicOps<T> ops, T input) { return decodeAny((DynamicOps<Object>) ops, input); }

    @SuppressWarnings("unchecked")
    default <T> DataResult<T> encodeStart(DynamicOps<T> ops, A value) { return (DataResult<T>) encodeAny((DynamicOps<Object>) ops, value); }

    interface Enc<A> { Object encode(A value, DynamicOps<Object> ops); }

    interface Dec<A> { DataResult<A> decode(DynamicOps<Object> ops, Object input); }

    static <A> Codec<A> of(Enc<A> enc, Dec<A> dec) {
        return new Codec<>() {
            public DataResult<A> decodeAny(DynamicOps<Object> ops, Object in) { return dec.decode(ops, in); }

            public DataResult<Object> encodeAny(DynamicOps<Object> ops, A v) { return DataResult.success(enc.encode(v, ops)); }
        };
    }

    Codec<String> STRING = of((v, ops) -> ops.createString(v), DynamicOps::getStringValue);
    Codec<Boolean> BOOL = of((v, ops) -> ops.createBoolean(v), DynamicOps::getBooleanValue);
    Codec<Integer> INT = of((v, ops) -> ops.createInt(v), (ops, in) -> ops.getNumberValue(in).map(Number::intValue));
    Codec<Long> LONG = of((v, ops) -> ops.createNumeric(v), (ops, in) -> ops.getNumberValue(in).map(Number::longValue));
    Codec<Float> FLOAT = of((v, ops) -> ops.createNumeric(v), (ops, in) -> ops.getNumberValue(in).map(Number::floatValue));
    Codec<Double> DOUBLE = of((v, ops) -> ops.createNumeric(v), (ops, in) -> ops.getNumberValue(in).map(Number::doubleValue));

    default Codec<List<A>> listOf() {
        Codec<A> self = this;
        return of((list, ops) -> {
            List<Object> out = new ArrayList<>();
            // An element that fails to encode throws IllegalStateException here, where
            // DataFixerUpper returns an error result.
            for (A a : list) out.add(self.encodeAny(ops, a).getOrThrow());
            return ops.createList(out);
        }, (ops, in) -> ops.getList(in).flatMap(items -> {
            List<A> out = new ArrayList<>();
            // Decoding stops at the first bad element with no partial result; DataFixerUpper keeps
            // the elements that did decode as a partial result.
            for (Object o : items) {
                DataResult<A> r = self.decodeAny(ops, o);
                if (r.isError()) return DataResult.error(() -> r.errorMessage().get());
                out.add(r.getOrThrow());
            }
            return DataResult.success(out);
        }));
    }

    static <K, V> Codec<Map<K, V>> unboundedMap(Codec<K> keys, Codec<V> values) {
        return of((map, ops) -> {
            Map<Object, Object> out = new LinkedHashMap<>();
            map.forEach((k, v) -> out.put(keys.encodeAny(ops, k).getOrThrow(), values.encodeAny(ops, v).getOrThrow()));
            return ops.createMap(out);
        }, (ops, in) -> ops.getMap(in).flatMap(m -> {
            Map<K, V> out = new LinkedHashMap<>();
            for (Map.Entry<String, Object> e : m.entrySet()) {
                DataResult<K> k = keys.decodeAny(ops, ops.createString(e.getKey()));
                DataResult<V> v = values.decodeAny(ops, e.getValue());
                if (k.isError()) return DataResult.error(() -> k.errorMessage().get());
                if (v.isError()) return DataResult.error(() -> "Entry '" + e.getKey() + "': " + v.errorMessage().get());
                out.put(k.getOrThrow(), v.getOrThrow());
            }
            return DataResult.success(out);
        }));
    }

    default <S> Codec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        return comapFlatMap(a -> DataResult.success(to.apply(a)), from);
    }

    default <S> Codec<S> comapFlatMap(Function<? super A, ? extends DataResult<? extends S>> to, Function<? super S, ? extends A> from) {
        Codec<A> self = this;
        return of((s, ops) -> self.encodeAny(ops, from.apply(s)).getOrThrow(),
                (ops, in) -> self.decodeAny(ops, in).flatMap(a -> to.apply(a).map(s -> (S) s)));
    }

    default MapCodec<A> fieldOf(String name) {
        Codec<A> self = this;
        return MapCodec.of((map, ops) -> {
            Object v = map.get(name);
            if (v == null) return DataResult.error(() -> "No key " + name + " in " + map.keySet());
            DataResult<A> r = self.decodeAny(ops, v);
            return r.isError() ? DataResult.error(() -> name + ": " + r.errorMessage().get()) : r;
        }, (a, ops, out) -> out.put(ops.createString(name), self.encodeAny(ops, a).getOrThrow()));
    }

    default MapCodec<Optional<A>> optionalFieldOf(String name) {
        Codec<A> self = this;
        return MapCodec.of((map, ops) -> {
            Object v = map.get(name);
            if (v == null) return DataResult.success(Optional.empty());
            DataResult<A> r = self.decodeAny(ops, v);
            return r.isError() ? DataResult.error(() -> name + ": " + r.errorMessage().get()) : r.map(Optional::of);
        }, (a, ops, out) -> a.ifPresent(x -> out.put(ops.createString(name), self.encodeAny(ops, x).getOrThrow())));
    }

    default MapCodec<A> optionalFieldOf(String name, A defaultValue) {
        return optionalFieldOf(name).xmap(o -> o.orElse(defaultValue), a -> java.util.Objects.equals(a, defaultValue) ? Optional.empty() : Optional.of(a));
    }
}
