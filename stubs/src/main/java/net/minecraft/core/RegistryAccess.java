// Stand-in for Minecraft's access to all registries; the host's one is over the built-in registries.
package net.minecraft.core;

import net.minecraft.class_5455;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;

public interface RegistryAccess extends class_5455 {
    /** The host's registries (built-in and data-driven alike live in BuiltInRegistries). */
    RegistryAccess HOST = new RegistryAccess() {
        @SuppressWarnings("unchecked")
        public <E> Registry<E> registryFor(ResourceKey<? extends Registry<? extends E>> key) {
            return BuiltInRegistries.get((ResourceKey<? extends Registry<E>>) key);
        }
    };

    /** registryOrThrow */
    default <E> Registry<E> m_175515_(ResourceKey<? extends Registry<? extends E>> key) { return registryFor(key); }

}
