// Stand-in for Minecraft's extra codecs (Codecs): the two the recipes use.
package net.minecraft;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import java.util.List;
import java.util.Map;

public final class class_5699 {
    private class_5699() {}

    /** nonEmptyList */
    public static <T> Codec<List<T>> method_36973(Codec<List<T>> codec) {
        return codec.comapFlatMap(l -> l.isEmpty() ? DataResult.error(() -> "List must have contents") : DataResult.success(l), l -> l);
    }

    /** strictUnboundedMap */
    public static <K, V> Codec<Map<K, V>> method_53703(Codec<K> keys, Codec<V> values) { return Codec.unboundedMap(keys, values); }
}
