/*
 * Exposes both int-keyed tables of EntityTickList, so an entity can be looked up in either table,
 * or removed from it, without going through the list's own methods.
 */
package com.calrevik.shizuku.mixin;

import it.unimi.dsi.fastutil.ints.Int2ObjectMap;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.entity.EntityTickList;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * 读实体 tick 表的两张内部表 active 与 passive。
 */
@Mixin(EntityTickList.class)
public interface EntityTickListAccessor {

    @Accessor("active")
    Int2ObjectMap<Entity> ymsa$getActive();

    @Accessor("passive")
    Int2ObjectMap<Entity> ymsa$getPassive();
}
