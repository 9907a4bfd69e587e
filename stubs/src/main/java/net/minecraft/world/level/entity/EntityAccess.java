// Stand-in for Minecraft's view of an entity that the level's entity storages use.
package net.minecraft.world.level.entity;

import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.AABB;

public interface EntityAccess {
    /** getId */
    int m_19879_();

    /** getUUID */
    UUID m_20148_();

    /** blockPosition */
    BlockPos m_20183_();

    /** getBoundingBox */
    AABB m_20191_();

    /** setLevelCallback */
    void m_141960_(EntityInLevelCallback callback);

    /** setRemoved */
    void m_142467_(Entity.RemovalReason reason);
}
