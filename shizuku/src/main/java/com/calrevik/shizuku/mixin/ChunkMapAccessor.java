/*
 * Exposes the server chunk map's private entityMap as an int-keyed map whose value type is left as
 * a wildcard.
 */
package com.calrevik.shizuku.mixin;

import it.unimi.dsi.fastutil.ints.Int2ObjectMap;

import net.minecraft.server.level.ChunkMap;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * 读服务端 ChunkMap 内部的 entityMap。
 */
@Mixin(ChunkMap.class)
public interface ChunkMapAccessor {
    @Accessor("entityMap")
    Int2ObjectMap<?> ymsa$getEntityMap();
}
