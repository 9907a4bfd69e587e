// Stand-in for the intermediary name of RegistryAccess (DynamicRegistryManager).
package net.minecraft;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;

public interface class_5455 extends class_7225.class_7874 {
    /** get(key): the registry under the key */
    <E> Registry<E> registryFor(ResourceKey<? extends Registry<? extends E>> key);

    /** getOrThrow */
    @SuppressWarnings("unchecked")
    default <E> class_2378<E> method_30530(ResourceKey<? extends Registry<? extends E>> key) { return (class_2378<E>) registryFor(key); }

    @Override
    default <T> class_7225.class_7226<T> method_46762(ResourceKey<? extends Registry<? extends T>> key) { return class_7225.class_7226.of(this.<T>registryFor(key)); }
}
