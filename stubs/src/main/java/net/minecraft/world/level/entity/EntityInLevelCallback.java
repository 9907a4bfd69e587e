// Stand-in for Minecraft's link from an entity back to the storage that holds it.
package net.minecraft.world.level.entity;

import net.minecraft.world.entity.Entity;

public interface EntityInLevelCallback {
    /** NULL */
    EntityInLevelCallback f_156799_ = new EntityInLevelCallback() {
        public void m_142044_() {}
        public void m_142472_(Entity.RemovalReason reason) {}
    };

    /** onMove */
    void m_142044_();

    /** onRemove */
    void m_142472_(Entity.RemovalReason reason);
}
