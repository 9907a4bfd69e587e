// Stand-in for Minecraft's ownable entity (tamed animals, maids).
package net.minecraft.world.entity;

import java.util.UUID;

public interface OwnableEntity {
    /** getOwnerUUID */
    UUID m_21805_();

    /** getOwner */
    default LivingEntity m_269323_() {
        UUID id = m_21805_();
        return id == null || !(this instanceof Entity e) ? null : e.m_9236_().m_46003_(id);
    }
}
