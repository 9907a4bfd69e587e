/*
 * Reaches into the server's persistent entity manager for three of its records of loaded entities:
 * the UUID set, the visible-entity lookup and the section storage. Changing one of them without
 * the others leaves them out of step.
 */
package com.calrevik.shizuku.mixin;

import java.util.Set;
import java.util.UUID;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.entity.EntityLookup;
import net.minecraft.world.level.entity.EntitySectionStorage;
import net.minecraft.world.level.entity.PersistentEntitySectionManager;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * 读 PersistentEntitySectionManager 的 knownUuids、visibleEntityStorage 与 sectionStorage。
 */
@Mixin(PersistentEntitySectionManager.class)
public interface EntityManagerAccessor {
    @Accessor("knownUuids")
    Set<UUID> ymsa$getKnownUuids();

    @Accessor("visibleEntityStorage")
    EntityLookup<Entity> ymsa$getVisibleEntityStorage();

    @Accessor("sectionStorage")
    EntitySectionStorage<Entity> ymsa$getSectionStorage();
}
