/*
 * Mixin accessor exposing the entity that a server ChunkMap$TrackedEntity wraps.
 */
package com.calrevik.shizuku.mixin;

import net.minecraft.world.entity.Entity;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * 读 ChunkMap.TrackedEntity 包裹的实体。
 */
@Mixin(targets = "net.minecraft.server.level.ChunkMap$TrackedEntity")
public interface TrackedEntityAccessor {
    /**
     * The string must name the target class's field.
     */
    @Accessor("entity")
    Entity shizuku$entity();
}
