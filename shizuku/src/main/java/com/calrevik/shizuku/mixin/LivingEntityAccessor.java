/*
 * Mixin interface on LivingEntity that opens a protected loot method and a static data key to code
 * that casts an entity to it.
 */
package com.calrevik.shizuku.mixin;

import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;
import org.spongepowered.asm.mixin.gen.Invoker;

/**
 * {@link net.minecraft.world.entity.LivingEntity} 的 {@code @Accessor} / {@code @Invoker} 集合。
 */
@Mixin(LivingEntity.class)
public interface LivingEntityAccessor {

    /** 调用受保护的 {@code dropAllDeathLoot(DamageSource)}。 */
    @Invoker("dropAllDeathLoot")
    void ymsa$dropAllDeathLoot(DamageSource source);

    /** {@code DATA_HEALTH_ID} 数据访问器。 */
    @Accessor("DATA_HEALTH_ID")
    static EntityDataAccessor<Float> ymsa$getDataHealthId() {
        // Mixin replaces this static body at load time, so the throw is reached only if that
        // replacement did not happen.
        throw new AssertionError();
    }
}
