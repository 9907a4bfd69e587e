// Stand-in for Minecraft's registry: insertion-ordered maps between ids, keys and entries.
package net.minecraft.core;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.IForgeRegistry;

public class MappedRegistry<T> implements net.minecraft.class_2378<T>, IForgeRegistry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<ResourceLocation, T> byId = new LinkedHashMap<>();
    private final Map<T, ResourceLocation> idOf = new IdentityHashMap<>();

    public MappedRegistry(ResourceKey<? extends Registry<T>> key) { this.key = key; }

    /**
     * Never frozen, unlike the game's registry, which refuses new entries once frozen; here only a
     * repeated id throws.
     */
    public synchronized T register(ResourceLocation id, T value) {
        if (byId.containsKey(id)) throw new IllegalStateException("Duplicate registration " + id + " in " + key.m_135782_());
        byId.put(id, value);
        idOf.put(value, id);
        return value;
    }

    @Override
    public ResourceKey<? extends Registry<T>> m_123023_() { return key; }

    @Override
    public ResourceLocation m_7981_(T value) { return idOf.get(value); }

    @Override
    public T m_7745_(ResourceLocation id) { return id == null ? null : byId.get(id); }

    @Override
    public boolean m_7804_(ResourceLocation id) { return byId.containsKey(id); }

    @Override
    public Set<ResourceLocation> m_6566_() { return Collections.unmodifiableSet(byId.keySet()); }

    @Override
    @SuppressWarnings("unchecked")
    public Set<Map.Entry<ResourceKey<T>, T>> m_6579_() {
        // A fresh copy on each call, unlike the game's live entry-set view, so later registrations
        // do not appear in a set already returned.
        Set<Map.Entry<ResourceKey<T>, T>> out = new LinkedHashSet<>();
        byId.forEach((id, v) -> out.add(Map.entry(ResourceKey.m_135785_((ResourceKey<Registry<T>>) key, id), v)));
        return out;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Optional<ResourceKey<T>> m_7854_(T value) {
        ResourceLocation id = idOf.get(value);
        return id == null ? Optional.empty() : Optional.of(ResourceKey.m_135785_((ResourceKey<Registry<T>>) key, id));
    }

    @Override
    public Iterator<T> iterator() { return Collections.unmodifiableCollection(byId.values()).iterator(); }

    // IForgeRegistry
    @Override
    public ResourceLocation getKey(T value) { return m_7981_(value); }

    @Override
    public T getValue(ResourceLocation id) { return m_7745_(id); }

    @Override
    public boolean containsKey(ResourceLocation id) { return m_7804_(id); }

    @Override
    public ResourceKey<Registry<T>> getRegistryKey() {
        @SuppressWarnings("unchecked") ResourceKey<Registry<T>> k = (ResourceKey<Registry<T>>) key;
        return k;
    }

    @Override
    public String toString() { return "Registry[" + key.m_135782_() + "]"; }
}
