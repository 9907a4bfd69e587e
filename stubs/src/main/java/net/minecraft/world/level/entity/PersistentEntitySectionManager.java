// Stand-in for Minecraft's server entity manager: known UUIDs, visible lookup, section storage, level callbacks.
package net.minecraft.world.level.entity;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;
import net.minecraft.core.SectionPos;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.event.ForgeEventFactory;

public class PersistentEntitySectionManager<T extends EntityAccess> {
    private final Set<UUID> knownUuids = new HashSet<>();
    private final LevelCallback<T> callbacks;
    private final EntityLookup<T> visibleEntityStorage = new EntityLookup<>();
    private final EntitySectionStorage<T> sectionStorage;

    public PersistentEntitySectionManager(Class<T> entityClass, LevelCallback<T> callbacks) {
        this.callbacks = callbacks;
        this.sectionStorage = new EntitySectionStorage<>(entityClass);
    }

    /** addNewEntity */
    public boolean m_157533_(T entity) { return addEntity(entity, false); }

    /** Forge fires EntityJoinLevelEvent here before the add. */
    private boolean addEntity(T entity, boolean loadedFromDisk) {
        if (entity instanceof Entity e && ForgeEventFactory.onEntityJoinLevel(e, e.m_9236_(), loadedFromDisk)) return false;
        return addEntityWithoutEvent(entity, loadedFromDisk);
    }

    private boolean addEntityWithoutEvent(T entity, boolean loadedFromDisk) {
        if (!knownUuids.add(entity.m_20148_())) return false;
        long key = SectionPos.m_175568_(entity.m_20183_());
        EntitySection<T> section = sectionStorage.m_156893_(key);
        section.m_188346_(entity);
        entity.m_141960_(new Callback(entity, key, section));
        if (!loadedFromDisk) callbacks.onCreated(entity);
        // Always made visible, tracked and ticking here; Minecraft does so only when the section's
        // visibility status allows.
        visibleEntityStorage.m_156814_(entity);
        callbacks.onTrackingStart(entity);
        callbacks.onTickingStart(entity);
        return true;
    }

    /** getEntityGetter's all-entities view */
    public Iterable<T> all() { return visibleEntityStorage.m_156811_(); }

    public EntityLookup<T> lookup() { return visibleEntityStorage; }

    public EntitySectionStorage<T> sections() { return sectionStorage; }

    private class Callback implements EntityInLevelCallback {
        private final T entity;
        private long key;
        private EntitySection<T> section;

        Callback(T entity, long key, EntitySection<T> section) {
            this.entity = entity;
            this.key = key;
            this.section = section;
        }

        @Override
        public void m_142044_() {
            // Unlike Minecraft, a move here does not recompute tracking or ticking when the new
            // section's visibility differs.
            long now = SectionPos.m_175568_(entity.m_20183_());
            if (now == key) return;
            section.m_188355_(entity);
            if (section.m_156833_()) sectionStorage.m_156897_(key);
            key = now;
            section = sectionStorage.m_156893_(now);
            section.m_188346_(entity);
        }

        @Override
        public void m_142472_(Entity.RemovalReason reason) {
            section.m_188355_(entity);
            if (section.m_156833_()) sectionStorage.m_156897_(key);
            callbacks.onTickingEnd(entity);
            callbacks.onTrackingEnd(entity);
            if (reason.m_146965_()) callbacks.onDestroyed(entity);
            knownUuids.remove(entity.m_20148_());
            visibleEntityStorage.m_156822_(entity);
            entity.m_141960_(EntityInLevelCallback.f_156799_);
        }
    }
}
