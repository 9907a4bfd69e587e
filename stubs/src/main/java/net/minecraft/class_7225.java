// Stand-in for the intermediary name of HolderLookup (RegistryWrapper): registries seen as holders.
package net.minecraft;

import java.util.Optional;
import java.util.stream.Stream;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;

public interface class_7225<T> {
    /** streamEntries */
    Stream<class_6880.class_6883<T>> method_42017();

    /** getOptional(key) */
    Optional<class_6880.class_6883<T>> method_46746(ResourceKey<T> key);

    /** getOrThrow(key) */
    default class_6880.class_6883<T> method_46747(ResourceKey<T> key) {
        return method_46746(key).orElseThrow(() -> new IllegalStateException("Missing element " + key));
    }

    /** A registry's lookup (RegistryWrapper.Impl). */
    interface class_7226<T> extends class_7225<T> {
        /** A lookup over one registry. */
        static <T> class_7226<T> of(Registry<T> registry) {
            return new class_7226<>() {
                @SuppressWarnings("unchecked")
                public Stream<class_6880.class_6883<T>> method_42017() {
                    // Each call builds a new holder for every entry, whereas the game's registry
                    // lookup hands out the registry's own stored reference holders.
                    return registry.m_6579_().stream().map(e -> new class_6880.class_6883<>((class_5321<T>) e.getKey(), e.getValue()));
                }

                @SuppressWarnings("unchecked")
                public Optional<class_6880.class_6883<T>> method_46746(ResourceKey<T> key) {
                    T value = registry.m_7745_(key.m_135782_());
                    return value == null ? Optional.empty() : Optional.of(new class_6880.class_6883<>((class_5321<T>) key, value));
                }
            };
        }
    }

    /** All registries' lookups (RegistryWrapper.WrapperLookup). */
    interface class_7874 {
        /** getWrapperOrThrow */
        <T> class_7226<T> method_46762(ResourceKey<? extends Registry<? extends T>> key);
    }
}
