// Stand-in for Minecraft's client entity manager: lookup and section storage, no persistence.
package net.minecraft.world.level.entity;

import net.minecraft.core.SectionPos;
import net.minecraft.world.entity.Entity;

public class TransientEntitySectionManager<T extends EntityAccess> {
    private final LevelCallback<T> callbacks;
    private final EntityLookup<T> entityStorage = new EntityLookup<>();
    private final EntitySectionStorage<T> sectionStorage;

    public TransientEntitySectionManager(Class<T> entityClass, LevelCallback<T> callbacks) {
        this.callbacks = callbacks;
        this.sectionStorage = new EntitySectionStorage<>(entityClass);
    }

    /** addEntity */
    public void m_157653_(T entity) {
        long key = SectionPos.m_175568_(entity.m_20183_());
        EntitySection<T> section = sectionStorage.m_156893_(key);
        entityStorage.m_156814_(entity);
        section.m_188346_(entity);
        entity.m_141960_(new EntityInLevelCallback() {
            // Moves are ignored, so the entity stays in its first section; Minecraft's client
            // manager moves it between sections.
            public void m_142044_() {}

            public void m_142472_(Entity.RemovalReason reason) {
                section.m_188355_(entity);
                entityStorage.m_156822_(entity);
                if (callbacks != null) callbacks.onTrackingEnd(entity);
                entity.m_141960_(EntityInLevelCallback.f_156799_);
            }
        });
        if (callbacks != null) callbacks.onTrackingStart(entity);
    }

    public EntityLookup<T> lookup() { return entityStorage; }
}
