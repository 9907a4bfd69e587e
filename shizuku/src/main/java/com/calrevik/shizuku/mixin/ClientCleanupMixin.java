/*
 * Hooks the start of two client lifecycle methods on Minecraft and calls clear on YmsaClientErase
 * and YmsaRenderKiller in each. Because the hooks run at HEAD, the clears happen before the rest
 * of either method runs.
 */
package com.calrevik.shizuku.mixin;

import com.calrevik.shizuku.client.YmsaClientErase;
import com.calrevik.shizuku.client.YmsaRenderKiller;

import net.minecraft.client.Minecraft;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * 客户端离开世界(clearLevel)与关闭游戏(stop)时,清空 YmsaClientErase 与 YmsaRenderKiller 的状态。
 * 两个注入都是 require = 0:锚点失配时只是该注入失效。
 */
@OnlyIn(Dist.CLIENT)
@Mixin(Minecraft.class)
public class ClientCleanupMixin {

    @Inject(method = "clearLevel()V", at = @At("HEAD"), require = 0)
    private void ymsa$clearLevel(CallbackInfo ci) {
        YmsaClientErase.clear();
        YmsaRenderKiller.clear();
    }

    /**
     * The target is named without a descriptor, so it matches the stop method by name alone.
     */
    @Inject(method = "stop", at = @At("HEAD"), require = 0)
    private void ymsa$stop(CallbackInfo ci) {
        YmsaClientErase.clear();
        YmsaRenderKiller.clear();
    }
}
