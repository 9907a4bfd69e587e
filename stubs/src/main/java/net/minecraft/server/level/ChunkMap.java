// Stand-in for Minecraft's chunk map: the tracked-entity entries that send entities to players.
package net.minecraft.server.level;

import it.unimi.dsi.fastutil.ints.Int2ObjectMap;
import it.unimi.dsi.fastutil.ints.Int2ObjectOpenHashMap;
import net.minecraft.world.entity.Entity;

public class ChunkMap {
    final ServerLevel level;
    private final Int2ObjectMap<TrackedEntity> entityMap = new Int2ObjectOpenHashMap<>();

    ChunkMap(ServerLevel level) { this.level = level; }

    /** addEntity */
    protected void m_140199_(Entity entity) {
        if (!entityMap.containsKey(entity.m_19879_())) entityMap.put(entity.m_19879_(), new TrackedEntity(entity));
    }

    /** removeEntity */
    protected void m_140331_(Entity entity) { entityMap.remove(entity.m_19879_()); }

    class TrackedEntity {
        final Entity entity;

        TrackedEntity(Entity entity) { this.entity = entity; }
    }
}
