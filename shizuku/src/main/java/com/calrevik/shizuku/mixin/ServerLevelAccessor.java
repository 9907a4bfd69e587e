/*
 * Opens three private ServerLevel fields: the entity tick list, the navigating mob set and the
 * persistent entity section manager.
 */
package com.calrevik.shizuku.mixin;

import java.util.Set;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.entity.EntityTickList;
import net.minecraft.world.level.entity.PersistentEntitySectionManager;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/** 访问 ServerLevel 的私有字段。 */
@Mixin(ServerLevel.class)
public interface ServerLevelAccessor {
    /**
     * Each accessor returns the level's own field object, so changes through it act on the level
     * directly.
     */
    @Accessor("entityTickList")
    EntityTickList ymsa$getEntityTickList();

    @Accessor("navigatingMobs")
    Set<Mob> ymsa$getNavigatingMobs();

    @Accessor("entityManager")
    PersistentEntitySectionManager<Entity> ymsa$getEntityManager();
}
