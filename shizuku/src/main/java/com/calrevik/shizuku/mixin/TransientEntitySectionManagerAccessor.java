/*
 * Exposes two private fields of TransientEntitySectionManager, the entity lookup and the section
 * storage, to code that casts the manager to this interface.
 */
package com.calrevik.shizuku.mixin;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.entity.EntityLookup;
import net.minecraft.world.level.entity.EntitySectionStorage;
import net.minecraft.world.level.entity.TransientEntitySectionManager;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * 访问 {@link TransientEntitySectionManager} 内部的实体存储与区段存储。
 */
@Mixin(TransientEntitySectionManager.class)
public interface TransientEntitySectionManagerAccessor {
    /**
     * The manager's own objects come back, so edits through them reach its storage.
     */
    @Accessor("entityStorage")
    EntityLookup<Entity> ymsa$getEntityStorage();

    @Accessor("sectionStorage")
    EntitySectionStorage<Entity> ymsa$getSectionStorage();
}
