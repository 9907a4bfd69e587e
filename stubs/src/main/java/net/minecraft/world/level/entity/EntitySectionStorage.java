// Stand-in for Minecraft's section storage: sections keyed by packed section position, grouped by chunk.
package net.minecraft.world.level.entity;

import it.unimi.dsi.fastutil.longs.Long2ObjectMap;
import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;
import it.unimi.dsi.fastutil.longs.LongOpenHashSet;
import it.unimi.dsi.fastutil.longs.LongSet;
import java.util.stream.Stream;
import net.minecraft.core.SectionPos;

public class EntitySectionStorage<T extends EntityAccess> {
    private final Class<T> entityClass;
    private final Long2ObjectMap<EntitySection<T>> sections = new Long2ObjectOpenHashMap<>();

    public EntitySectionStorage(Class<T> entityClass) { this.entityClass = entityClass; }

    static long chunkKey(long section) { return (long) SectionPos.m_123213_(section) & 0xFFFFFFFFL | ((long) SectionPos.m_123230_(section) & 0xFFFFFFFFL) << 32; }

    /** getOrCreateSection */
    public EntitySection<T> m_156893_(long key) { return sections.computeIfAbsent(key, k -> new EntitySection<>(entityClass)); }

    /** getSection */
    public EntitySection<T> m_156895_(long key) { return sections.get(key); }

    /** remove */
    public void m_156897_(long key) { sections.remove(key); }

    /** getAllChunksWithExistingSections */
    public LongSet m_156857_() {
        LongSet chunks = new LongOpenHashSet();
        for (long key : sections.keySet()) chunks.add(chunkKey(key));
        return chunks;
    }

    /** getExistingSectionsInChunk */
    public Stream<EntitySection<T>> m_156888_(long chunk) {
        // Filters every section in hash order; Minecraft reads a range of a sorted key set, so the
        // order differs.
        return sections.long2ObjectEntrySet().stream().filter(e -> chunkKey(e.getLongKey()) == chunk).map(Long2ObjectMap.Entry::getValue);
    }
}
