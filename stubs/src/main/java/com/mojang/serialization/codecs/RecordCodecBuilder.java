// Stand-in for DataFixerUpper's RecordCodecBuilder: a record codec from field codecs and getters.
package com.mojang.serialization.codecs;

import com.mojang.datafixers.util.Function3;
import com.mojang.datafixers.util.Function4;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.MapCodec;
import java.util.List;
import java.util.function.BiFunction;
import java.util.function.Function;

/**
 * group here takes at most four fields; DataFixerUpper's takes up to sixteen.
 */
public final class RecordCodecBuilder<O, F> {
    private final MapCodec<F> codec;
    private final Function<O, F> getter;

    public RecordCodecBuilder(MapCodec<F> codec, Function<O, F> getter) {
        this.codec = codec;
        this.getter = getter;
    }

    public static <O> MapCodec<O> mapCodec(Function<Instance<O>, RecordCodecBuilder<O, O>> builder) {
        return builder.apply(new Instance<>()).codec;
    }

    public static <O> Codec<O> create(Function<Instance<O>, RecordCodecBuilder<O, O>> builder) { return mapCodec(builder).codec(); }

    public static final class Instance<O> {
        public <T1> P1<O, T1> group(RecordCodecBuilder<O, T1> a) { return new P1<>(a); }

        public <T1, T2> P2<O, T1, T2> group(RecordCodecBuilder<O, T1> a, RecordCodecBuilder<O, T2> b) { return new P2<>(a, b); }

        public <T1, T2, T3> P3<O, T1, T2, T3> group(RecordCodecBuilder<O, T1> a, RecordCodecBuilder<O, T2> b, RecordCodecBuilder<O, T3> c) {
            return new P3<>(a, b, c);
        }

        public <T1, T2, T3, T4> P4<O, T1, T2, T3, T4> group(RecordCodecBuilder<O, T1> a, RecordCodecBuilder<O, T2> b,
                RecordCodecBuilder<O, T3> c, RecordCodecBuilder<O, T4> d) {
            return new P4<>(a, b, c, d);
        }
    }

    /** Decodes every field, then builds the record from their values in order. */
    @SuppressWarnings("unchecked")
    private static <O> RecordCodecBuilder<O, O> build(List<RecordCodecBuilder<O, ?>> fields, Function<Object[], O> ctor) {
        MapCodec<O> codec = MapCodec.of((map, ops) -> {
            Object[] values = new Object[fields.size()];
            // Decoding stops at the first failing field; DataFixerUpper decodes every field and
            // joins all their error messages.
            for (int i = 0; i < values.length; i++) {
                DataResult<?> r = fields.get(i).codec.decode(ops, map);
                if (r.isError()) return DataResult.error(() -> r.errorMessage().get());
                values[i] = r.getOrThrow();
            }
            // A RuntimeException from the constructor becomes an error result here, whereas
            // DataFixerUpper lets it propagate.
            try {
                return DataResult.success(ctor.apply(values));
            } catch (RuntimeException e) {
                return DataResult.error(() -> String.valueOf(e.getMessage()));
            }
        }, (o, ops, out) -> {
            // A field that fails to encode throws IllegalStateException via getOrThrow in its
            // codec, where DataFixerUpper returns an error result.
            for (RecordCodecBuilder<O, ?> f : fields) ((RecordCodecBuilder<O, Object>) f).codec.encode(((RecordCodecBuilder<O, Object>) f).getter.apply(o), ops, out);
        });
        return new RecordCodecBuilder<>(codec, Function.identity());
    }

    public record P1<O, T1>(RecordCodecBuilder<O, T1> a) {
        @SuppressWarnings("unchecked")
        public RecordCodecBuilder<O, O> apply(Instance<O> inst, Function<T1, O> f) { return build(List.of(a), v -> f.apply((T1) v[0])); }
    }

    public record P2<O, T1, T2>(RecordCodecBuilder<O, T1> a, RecordCodecBuilder<O, T2> b) {
        @SuppressWarnings("unchecked")
        public RecordCodecBuilder<O, O> apply(Instance<O> inst, BiFunction<T1, T2, O> f) {
            return build(List.of(a, b), v -> f.apply((T1) v[0], (T2) v[1]));
        }
    }

    public record P3<O, T1, T2, T3>(RecordCodecBuilder<O, T1> a, RecordCodecBuilder<O, T2> b, RecordCodecBuilder<O, T3> c) {
        @SuppressWarnings("unchecked")
        public RecordCodecBuilder<O, O> apply(Instance<O> inst, Function3<T1, T2, T3, O> f) {
            return build(List.of(a, b, c), v -> f.apply((T1) v[0], (T2) v[1], (T3) v[2]));
        }
    }

    public record P4<O, T1, T2, T3, T4>(RecordCodecBuilder<O, T1> a, RecordCodecBuilder<O, T2> b, RecordCodecBuilder<O, T3> c,
            RecordCodecBuilder<O, T4> d) {
        @SuppressWarnings("unchecked")
        public RecordCodecBuilder<O, O> apply(Instance<O> inst, Function4<T1, T2, T3, T4, O> f) {
            return build(List.of(a, b, c, d), v -> f.apply((T1) v[0], (T2) v[1], (T3) v[2], (T4) v[3]));
        }
    }
}
