/*
 * Runs BladeDurabilityFix.fixBladeEnchantmentLevels on the stack at the start of SlashBlade's
 * hurtEnemy and mineBlock, so the fix is in place before the blade's own handling. Neither hook
 * cancels, so the original methods always run and return their own results.
 */
package com.calrevik.shizuku.mixin;

import com.calrevik.shizuku.server.BladeDurabilityFix;

import mods.flammpfeil.slashblade.item.ItemSlashBlade;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * 拔刀剑命中敌人(hurtEnemy)或破坏方块(mineBlock)前,先修正刀的附魔等级。
 */
@Mixin(ItemSlashBlade.class)
public class ItemSlashBladeMixin {

    /**
     * With require = 0, a missing target skips this hook and hits go unfixed rather than failing
     * the mixin load.
     */
    @Inject(method = "hurtEnemy", at = @At("HEAD"), require = 0)
    private void shizuku$fixEnchantmentsOnHit(ItemStack stack, LivingEntity target, LivingEntity attacker, CallbackInfoReturnable<Boolean> cir) {
        BladeDurabilityFix.fixBladeEnchantmentLevels(stack);
    }

    @Inject(method = "mineBlock", at = @At("HEAD"), require = 0)
    private void shizuku$fixEnchantmentsOnMine(ItemStack stack, Level worldIn, BlockState state, BlockPos pos, LivingEntity entityLiving, CallbackInfoReturnable<Boolean> cir) {
        BladeDurabilityFix.fixBladeEnchantmentLevels(stack);
    }
}
