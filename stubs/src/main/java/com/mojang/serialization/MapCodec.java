// Stand-in for DataFixerUpper's MapCodec: decodes and encodes one type as fields of a map.
package com.mojang.serialization;

import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;

/**
 * Unlike DataFixerUpper's, fields are read from a plain string-keyed Map and written to a Map, not
 * a MapLike and RecordBuilder, and no keys are listed.
 */
public abstract class MapCodec<A> {
    public abstract DataResult<A> decode(DynamicOps<Object> ops, Map<String, Object> input);

    public abstract void encode(A value, DynamicOps<Object> ops, Map<Object, Object> out);

    public interface Dec<A> { DataResult<A> decode(Map<String, Object> input, DynamicOps<Object> ops); }

    public interface Enc<A> { void encode(A value, DynamicOps<Object> ops, Map<Object, Object> out); }

    public static <A> MapCodec<A> of(Dec<A> dec, Enc<A> enc) {
        return new MapCodec<>() {
            public DataResult<A> decode(DynamicOps<Object> ops, Map<String, Object> in) { return dec.decode(in, ops); }

            public void encode(A v, DynamicOps<Object> ops, Map<Object, Object> out) { enc.encode(v, ops, out); }
        };
    }

    public Codec<A> codec() {
        MapCodec<A> self = this;
        return Codec.of((v, ops) -> {
            Map<Object, Object> out = new LinkedHashMap<>();
            self.encode(v, ops, out);
            return ops.createMap(out);
        }, (ops, in) -> ops.getMap(in).flatMap(m -> self.decode(ops, m)));
    }

    public <S> MapCodec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        MapCodec<A> self = this;
        return of((m, ops) -> self.decode(ops, m).map(to::apply), (s, ops, out) -> self.encode(from.apply(s), ops, out));
    }

    public <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) { return new RecordCodecBuilder<>(this, getter); }
}
