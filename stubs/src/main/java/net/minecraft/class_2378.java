// Stand-in for the intermediary name of Registry (lower interface; MappedRegistry implements it).
package net.minecraft;

import java.util.Map;
import java.util.Set;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public interface class_2378<T> extends Registry<T> {
    /** register(registry, id, value) */
    static <V, T extends V> T method_10230(Registry<V> registry, ResourceLocation id, T value) { return Registry.m_122965_(registry, id, value); }

    /** register(registry, key, value) */
    static <V, T extends V> T method_39197(Registry<V> registry, ResourceKey<V> key, T value) { return Registry.m_122965_(registry, key.m_135782_(), value); }

    /** get(id) */
    default T method_10223(ResourceLocation id) { return m_7745_(id); }

    /** getEntrySet */
    @SuppressWarnings("unchecked")
    default Set<Map.Entry<class_5321<T>, T>> method_29722() { return (Set<Map.Entry<class_5321<T>, T>>) (Set<?>) m_6579_(); }

}
