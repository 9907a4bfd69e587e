/*
 * Exposes ClassInstanceMultiMap's per-class table, which maps each class key to its list of
 * instances, so callers can read or edit the groups directly.
 */
package com.calrevik.shizuku.mixin;

import java.util.List;
import java.util.Map;

import net.minecraft.util.ClassInstanceMultiMap;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * 读 ClassInstanceMultiMap 按类型分组的内部表 byClass。
 */
@Mixin(ClassInstanceMultiMap.class)
public interface ClassInstanceMultiMapAccessor {
    @Accessor("byClass")
    Map<Class<?>, List<?>> ymsa$getByClass();
}
