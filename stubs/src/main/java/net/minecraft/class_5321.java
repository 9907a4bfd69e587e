// Stand-in for the intermediary name of ResourceKey (lower; every key the host interns is one).
package net.minecraft;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class class_5321<T> extends ResourceKey<T> {
    private class_5321(ResourceLocation registryName, ResourceLocation location) { super(registryName, location); }

    /** Called only by ResourceKey's intern table. */
    public static <T> class_5321<T> make(ResourceLocation registryName, ResourceLocation location) { return new class_5321<>(registryName, location); }

    /** of(registry, id) */
    public static <T> class_5321<T> method_29179(ResourceKey<? extends Registry<T>> registry, ResourceLocation id) {
        return (class_5321<T>) ResourceKey.m_135785_(registry, id);
    }

    /** ofRegistry */
    public static <T> class_5321<class_2378<T>> method_29180(ResourceLocation id) {
        @SuppressWarnings("unchecked") class_5321<class_2378<T>> k = (class_5321<class_2378<T>>) (Object) ResourceKey.m_135788_(id);
        return k;
    }

    /** getValue */
    public class_2960 method_29177() { return (class_2960) m_135782_(); }

}
