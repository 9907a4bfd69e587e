// Stand-in for Minecraft's chunk map: the tracked-entity entries that send entities to players. Every player
// in the level sees every entity of it (there are no chunk distances): each tick sends the entities a player
// does not see yet, and where the others are and their synched data; an entity or a player leaving the
// level tells the clients to drop the copies.
package net.minecraft.server.level;

import it.unimi.dsi.fastutil.ints.Int2ObjectMap;
import it.unimi.dsi.fastutil.ints.Int2ObjectOpenHashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import net.minecraft.network.protocol.game.ClientboundRemoveEntitiesPacket;
import net.minecraft.network.protocol.game.ClientboundSetEntityDataPacket;
import net.minecraft.network.protocol.game.ClientboundTeleportEntityPacket;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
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
    protected void m_140331_(Entity entity) {
        if (entity instanceof ServerPlayer player) for (TrackedEntity t : entityMap.values()) t.removePlayer(player);
        TrackedEntity tracked = entityMap.remove(entity.m_19879_());
        if (tracked != null) tracked.broadcastRemoved();
    }

    /** tick: each tracked entity is sent to the players that do not see it yet, and its changes to those that do */
    void tick() {
        for (TrackedEntity t : List.copyOf(entityMap.values())) {
            for (ServerPlayer player : level.m_6907_()) t.updatePlayer(player);
            t.sendChanges();
        }
    }

    class TrackedEntity {
        final Entity entity;
        final Set<ServerGamePacketListenerImpl> seenBy = new HashSet<>();

        TrackedEntity(Entity entity) { this.entity = entity; }

        /** updatePlayer: a player that does not see the entity yet is sent it */
        void updatePlayer(ServerPlayer player) {
            if (player == entity || !seenBy.add(player.f_8906_)) return;
            player.f_8906_.m_9829_(entity.getAddEntityPacket()); // its synched data follows with this tick's sendChanges
        }

        /** removePlayer */
        void removePlayer(ServerPlayer player) {
            if (seenBy.remove(player.f_8906_)) player.f_8906_.m_9829_(new ClientboundRemoveEntitiesPacket(entity.m_19879_()));
        }

        /** broadcastRemoved */
        void broadcastRemoved() {
            for (ServerGamePacketListenerImpl connection : seenBy) connection.m_9829_(new ClientboundRemoveEntitiesPacket(entity.m_19879_()));
            seenBy.clear();
        }

        /** sendChanges (ServerEntity's): position, look and synched data */
        void sendChanges() {
            for (ServerGamePacketListenerImpl connection : seenBy) {
                connection.m_9829_(new ClientboundTeleportEntityPacket(entity));
                connection.m_9829_(new ClientboundSetEntityDataPacket(entity.m_19879_(), entity.m_20088_().values()));
            }
        }
    }
}
