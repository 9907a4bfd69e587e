/*
 * Runs Ymsa's drop handling on the dying entity each time the death-loot routine returns, passing
 * the mixin instance cast back to LivingEntity.
 */
package com.calrevik.shizuku.mixin;

import com.calrevik.shizuku.sa.Ymsa;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * {@link LivingEntity} 上调度 {@link Ymsa#handleDropsProcessed} 的挂钩，
 * 在 {@code dropAllDeathLoot} 返回时触发。
 */
@Mixin(LivingEntity.class)
public class LivingEntityDropMixin {

    /**
     * RETURN fires at each return point; require = 0 lets the game load without this hook if the
     * target is not found.
     */
    @Inject(method = "dropAllDeathLoot", at = @At("RETURN"), require = 0)
    private void ymsa$dropsProcessed(DamageSource source, CallbackInfo ci) {
        Ymsa.handleDropsProcessed((LivingEntity) (Object) this);
    }
}
