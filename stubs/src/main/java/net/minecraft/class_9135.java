// Stand-in for the 1.21 basic stream codecs (PacketCodecs).
package net.minecraft;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.IntFunction;
import net.minecraft.network.FriendlyByteBuf;

public interface class_9135 {
    /** STRING */
    class_9139<FriendlyByteBuf, String> field_48554 = class_9139.of(FriendlyByteBuf::m_130070_, FriendlyByteBuf::m_130277_);
    /** VAR_INT */
    class_9139<FriendlyByteBuf, Integer> field_48550 = class_9139.of(FriendlyByteBuf::m_130130_, FriendlyByteBuf::m_130242_);

    /** collection */
    static <B extends FriendlyByteBuf, V, C extends Collection<V>> class_9139<B, C> method_56376(IntFunction<C> factory, class_9139<? super B, V> element) {
        return class_9139.of((buf, c) -> {
            buf.m_130130_(c.size());
            for (V v : c) element.encode(buf, v);
        }, buf -> {
            // The decoded count goes uncapped to the factory as its capacity, here and in the map
            // codec below, whereas the game's codecs check it against a maximum and cap the
            // capacity at 65536.
            int n = buf.m_130242_();
            C c = factory.apply(n);
            for (int i = 0; i < n; i++) c.add(element.decode(buf));
            return c;
        });
    }

    /** toList */
    static <B extends FriendlyByteBuf, V> class_9139.class_9140<B, V, List<V>> method_56363() {
        return codec -> method_56376(ArrayList::new, codec);
    }

    /** map */
    static <B extends FriendlyByteBuf, K, V, M extends Map<K, V>> class_9139<B, M> method_56377(IntFunction<? extends M> factory,
            class_9139<? super B, K> keys, class_9139<? super B, V> values) {
        return class_9139.of((buf, m) -> {
            buf.m_130130_(m.size());
            m.forEach((k, v) -> { keys.encode(buf, k); values.encode(buf, v); });
        }, buf -> {
            int n = buf.m_130242_();
            M m = factory.apply(n);
            for (int i = 0; i < n; i++) m.put(keys.decode(buf), values.decode(buf));
            return m;
        });
    }

    /** optional */
    static <B extends FriendlyByteBuf, V> class_9139<B, Optional<V>> method_56382(class_9139<? super B, V> codec) {
        return class_9139.of((buf, o) -> {
            buf.writeBoolean(o.isPresent());
            o.ifPresent(v -> codec.encode(buf, v));
        }, buf -> buf.readBoolean() ? Optional.of(codec.decode(buf)) : Optional.empty());
    }
}
