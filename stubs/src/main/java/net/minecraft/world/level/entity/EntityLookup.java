// Stand-in for Minecraft's entity lookup by id and by UUID.
package net.minecraft.world.level.entity;

import it.unimi.dsi.fastutil.ints.Int2ObjectLinkedOpenHashMap;
import it.unimi.dsi.fastutil.ints.Int2ObjectMap;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class EntityLookup<T extends EntityAccess> {
    private final Int2ObjectMap<T> byId = new Int2ObjectLinkedOpenHashMap<>();
    private final Map<UUID, T> byUuid = new HashMap<>();

    /** getAllEntities */
    public Iterable<T> m_156811_() { return byId.values(); }

    /** add */
    public void m_156814_(T entity) {
        UUID uuid = entity.m_20148_();
        if (!byUuid.containsKey(uuid)) {
            byUuid.put(uuid, entity);
            byId.put(entity.m_19879_(), entity);
        }
    }

    /** remove */
    public void m_156822_(T entity) {
        byUuid.remove(entity.m_20148_());
        byId.remove(entity.m_19879_());
    }

    /** getEntity(id) */
    public T m_156812_(int id) { return byId.get(id); }

    /** getEntity(uuid) */
    public T m_156819_(UUID uuid) { return byUuid.get(uuid); }
}
