// Stand-in for Minecraft's client-side level: the entities the client was sent, kept in the containers the
// game keeps them in (tickingEntities, entityStorage, partEntities) and found through them.
package net.minecraft.client.multiplayer;

import it.unimi.dsi.fastutil.ints.Int2ObjectMap;
import it.unimi.dsi.fastutil.ints.Int2ObjectOpenHashMap;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.entity.EntityTickList;
import net.minecraft.world.level.entity.LevelCallback;
import net.minecraft.world.level.entity.TransientEntitySectionManager;
import net.minecraftforge.entity.PartEntity;
import net.minecraftforge.event.ForgeEventFactory;

public class ClientLevel extends Level {
    private final EntityTickList tickingEntities = new EntityTickList();
    private final TransientEntitySectionManager<Entity> entityStorage = new TransientEntitySectionManager<>(Entity.class, new LevelCallback<>() {
        public void onCreated(Entity entity) {}

        public void onDestroyed(Entity entity) {}

        public void onTickingStart(Entity entity) {}

        public void onTickingEnd(Entity entity) {}

        // Here ticking membership follows tracking. The game adds and removes entities from
        // tickingEntities in onTickingStart and onTickingEnd, which this stub leaves empty.
        @Override
        public void onTrackingStart(Entity entity) {
            tickingEntities.m_156908_(entity);
            if (entity.isMultipartEntity()) for (PartEntity<?> part : entity.getParts()) partEntities.put(part.m_19879_(), part);
        }

        @Override
        public void onTrackingEnd(Entity entity) {
            ForgeEventFactory.onEntityLeaveLevel(entity, ClientLevel.this);
            tickingEntities.m_156912_(entity);
            if (entity.isMultipartEntity()) for (PartEntity<?> part : entity.getParts()) partEntities.remove(part.m_19879_());
        }
    });
    private final Int2ObjectMap<PartEntity<?>> partEntities = new Int2ObjectOpenHashMap<>();
    private final Minecraft minecraft;

    public ClientLevel(Minecraft minecraft) { this.minecraft = minecraft; }

    /** addEntity(id, entity): replaces whatever had the id */
    public void m_104627_(int id, Entity entity) {
        Entity old = m_6815_(id);
        if (old != null) old.m_142467_(Entity.RemovalReason.DISCARDED);
        if (ForgeEventFactory.onEntityJoinLevel(entity, this, false)) return;
        entityStorage.m_157653_(entity);
    }

    /** removeEntity: the server's remove packet */
    public void removeEntity(int id, Entity.RemovalReason reason) {
        Entity entity = m_6815_(id);
        if (entity != null) entity.m_142467_(reason);
    }

    /** setGameTime: the server's time packet */
    public void m_104637_(long time) { gameTime = time; }

    /** tickEntities: each entity the client holds ticks once */
    public void m_104804_() { tickingEntities.m_156910_(e -> { if (!e.m_213877_()) e.m_8119_(); }); }

    @Override
    protected Iterable<Entity> allEntities() { return entityStorage.lookup().m_156811_(); }

    /** getEntities (intermediary) */
    public Iterable<net.minecraft.class_1297> method_18112() {
        List<net.minecraft.class_1297> out = new ArrayList<>();
        for (Entity e : allEntities()) if (e instanceof net.minecraft.class_1297 c) out.add(c);
        return out;
    }

    /** entitiesForRendering */
    public Iterable<Entity> m_104735_() { return allEntities(); }

    @Override
    public List<? extends Player> m_6907_() {
        List<Player> players = new ArrayList<>();
        for (Entity e : allEntities()) if (e instanceof Player p) players.add(p);
        return players;
    }

    @Override
    public Collection<PartEntity<?>> getPartEntities() { return partEntities.values(); }
}
