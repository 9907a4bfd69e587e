// Stand-in for Minecraft's per-level saved-data store: one instance per name, loaded from the stored tag if any.
package net.minecraft.world.level.storage;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.saveddata.SavedData;

public class DimensionDataStorage {
    private final Map<String, SavedData> cache = new HashMap<>();
    private final Map<String, CompoundTag> stored = new HashMap<>();

    /** computeIfAbsent */
    @SuppressWarnings("unchecked")
    public <T extends SavedData> T m_164861_(Function<CompoundTag, T> load, Supplier<T> factory, String name) {
        return (T) cache.computeIfAbsent(name, n -> stored.containsKey(n) ? load.apply(stored.get(n)) : factory.get());
    }

    /** save: writes every dirty data's tag to the store. */
    public void m_78151_() {
        cache.forEach((name, data) -> { if (data.m_77764_()) stored.put(name, data.saveToTag()); });
    }
}
