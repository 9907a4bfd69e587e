/*
 * Exposes a section's storage map, whose byClass table ClassInstanceMultiMapAccessor can then
 * open, giving a path from a section down to its per-class lists.
 */
package com.calrevik.shizuku.mixin;

import net.minecraft.util.ClassInstanceMultiMap;
import net.minecraft.world.level.entity.EntitySection;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * 读单个 EntitySection 的 storage(ClassInstanceMultiMap)。
 */
@Mixin(EntitySection.class)
public interface EntitySectionAccessor {
    @Accessor("storage")
    ClassInstanceMultiMap<?> ymsa$getStorage();
}
