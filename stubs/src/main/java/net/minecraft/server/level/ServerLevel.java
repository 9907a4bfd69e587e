// Stand-in for Minecraft's server level: entity manager, tick list, players, chunk map tracking, ticking.
package net.minecraft.server.level;

import it.unimi.dsi.fastutil.objects.ObjectOpenHashSet;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.entity.EntityTickList;
import net.minecraft.world.level.entity.LevelCallback;
import net.minecraft.world.level.entity.PersistentEntitySectionManager;
import net.minecraftforge.entity.PartEntity;
import net.minecraftforge.event.ForgeEventFactory;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();
    private final ServerChunkCache chunkSource = new ServerChunkCache(this);
    private final EntityTickList entityTickList = new EntityTickList();
    private final PersistentEntitySectionManager<Entity> entityManager = new PersistentEntitySectionManager<>(Entity.class, new EntityCallbacks());
    private final Set<Mob> navigatingMobs = new ObjectOpenHashSet<>();
    private final List<String> particlesSent = new ArrayList<>();
    private final net.minecraft.world.level.storage.DimensionDataStorage dataStorage = new net.minecraft.world.level.storage.DimensionDataStorage();

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
        super(dimension);
        this.server = server;
        // Other dimensions run on the overworld's clock, as their derived level data does.
        if (server.m_129783_() != null) gameTime = server.m_129783_().m_46467_();
    }

    @Override
    public MinecraftServer m_7654_() { return server; }

    /** getDataStorage */
    public net.minecraft.world.level.storage.DimensionDataStorage m_8895_() { return dataStorage; }

    /** getChunkSource */
    public ServerChunkCache m_7726_() { return chunkSource; }

    @Override
    protected Iterable<Entity> allEntities() { return entityManager.all(); }

    /** getAllEntities */
    public Iterable<Entity> m_8583_() { return List.copyOf((Collection<Entity>) entityManager.lookup().m_156811_()); }

    /** getEntity(uuid) */
    public Entity m_8791_(UUID uuid) { return entityManager.lookup().m_156819_(uuid); }

    @Override
    public Entity m_6815_(int id) { return entityManager.lookup().m_156812_(id); }

    @Override
    public List<ServerPlayer> m_6907_() { return players; }

    /** getPlayers(predicate) */
    public List<ServerPlayer> m_8795_(Predicate<? super ServerPlayer> filter) {
        List<ServerPlayer> out = new ArrayList<>();
        for (ServerPlayer p : players) if (filter.test(p)) out.add(p);
        return out;
    }

    /** addFreshEntity */
    @Override
    public boolean m_7967_(Entity entity) {
        if (entity.m_213877_()) return false;
        entity.m_284535_(this);
        // Unlike Forge's ServerLevel, this posts no EntityJoinLevelEvent before handing the entity
        // to the manager, so no listener can cancel the add.
        return entityManager.m_157533_(entity);
    }

    /** addNewPlayer */
    public void m_8834_(ServerPlayer player) { m_7967_(player); }

    /** tick: game time, then every ticking entity that is still in the level. */
    public void m_8793_(java.util.function.BooleanSupplier hasTime) {
        gameTime++;
        entityTickList.m_156910_(entity -> {
            if (!entity.m_213877_() && entity.m_20202_() == null) entity.m_8119_();
        });
        chunkSource.f_8325_.tick();
    }

    /** sendParticles: recorded for the players, returns how many players it went to. */
    public <T extends ParticleOptions> int m_8767_(T particle, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        // The game sends a particle packet to each player near the point and returns how many got
        // it; this only records a text line and counts every player in the level, however far
        // away.
        particlesSent.add(particle + "x" + count + "@" + (int) x + "," + (int) y + "," + (int) z);
        return players.size();
    }

    public List<String> particlesSent() { return particlesSent; }

    @Override
    public Collection<PartEntity<?>> getPartEntities() {
        List<PartEntity<?>> parts = new ArrayList<>();
        // Forge's ServerLevel returns the parts it collected when their owners began tracking, but
        // this walks every entity on each call.
        for (Entity e : entityManager.all()) if (e.isMultipartEntity() && e.getParts() != null) parts.addAll(List.of(e.getParts()));
        return parts;
    }

    /** The level hooks the entity manager calls (tick list, players, navigating mobs, chunk map tracking). */
    final class EntityCallbacks implements LevelCallback<Entity> {
        public void onCreated(Entity entity) {}

        public void onDestroyed(Entity entity) {}

        public void onTickingStart(Entity entity) { entityTickList.m_156908_(entity); }

        public void onTickingEnd(Entity entity) { entityTickList.m_156912_(entity); }

        public void onTrackingStart(Entity entity) {
            chunkSource.m_8463_(entity);
            if (entity instanceof ServerPlayer player) players.add(player);
            if (entity instanceof Mob mob) navigatingMobs.add(mob);
            entity.onAddedToWorld();
        }

        public void onTrackingEnd(Entity entity) {
            ForgeEventFactory.onEntityLeaveLevel(entity, ServerLevel.this);
            chunkSource.m_8443_(entity);
            if (entity instanceof ServerPlayer player) players.remove(player);
            if (entity instanceof Mob mob) navigatingMobs.remove(mob);
            entity.onRemovedFromWorld();
        }
    }
}
