/*
 * Intercepts durability loss at the start of hurtAndBreak, but only for stacks that
 * UnleashedJudgment.isBlade accepts. For such a stack the original code runs only when the new
 * damage stays below the limit. Otherwise the call is cancelled, so the break path and onBroken
 * never run. Other items are left alone.
 */
package com.calrevik.shizuku.mixin;

import com.calrevik.shizuku.sa.UnleashedJudgment;

import java.util.function.Consumer;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * 控制刀类物品的耐久消耗与损坏判定。
 */
@Mixin(ItemStack.class)
public class ItemStackMixin {

    /**
     * Used only to log, at debug level, the exception caught below.
     */
    private static final Logger LOGGER = LoggerFactory.getLogger("shizuku/itemstackmixin");

    @Inject(method = "hurtAndBreak", at = @At("HEAD"), cancellable = true, require = 0)
    private void onHurtAndBreak(int amount, LivingEntity entity, Consumer<LivingEntity> onBroken, CallbackInfo ci) {
        ItemStack stack = (ItemStack) (Object) this;

        // 仅处理刀类物品。
        if (!UnleashedJudgment.isBlade(stack)) {
            return;
        }

        try {
            // 不可损坏的刀:拦截耗损。
            if (!stack.m_41763_()) {
                ci.cancel();
                return;
            }

            // 损伤值加上本次耗损仍未达上限:放行原版扣减逻辑。
            if (stack.m_41773_() + amount < stack.m_41776_()) {
                // Example: with damage 90, amount 5 and limit 100, the sum is 95 < 100 and the
                // original code applies the damage. With amount 10 the sum reaches 100, so the
                // call is cancelled and no damage is applied.
                return;
            }

            // 本次耗损会达到上限:取消,不走原版的损坏流程。
            ci.cancel();
        } catch (IllegalArgumentException e) {
            // An IllegalArgumentException from the checks is handled like the limit case: the
            // exception is logged and the call is cancelled.
            LOGGER.debug("unexpected error", e);
            ci.cancel();
        }
    }
}
