/*
 * Exposes the private source factory so that a DamageSource can be built from any damage type key.
 * The direct and causing entities may each be null.
 */
package com.calrevik.shizuku.mixin;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.Entity;

import org.jetbrains.annotations.Nullable;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

/**
 * 调用 DamageSources 的 source(...) 工厂方法构造伤害源。
 */
@Mixin(DamageSources.class)
public interface DamageSourcesAccessor {
    /**
     * The argument order matters: the direct entity comes before the causing one.
     */
    @Invoker("source")
    DamageSource ymsa$source(ResourceKey<DamageType> damageType, @Nullable Entity directEntity, @Nullable Entity causingEntity);
}
