/*
 * Replaces JEI's tooltip drawing with Shizuku's own styled tooltips by hooking the start of both
 * RenderHelper.renderTooltip overloads. Each hook passes the graphics context, stack, font and
 * mouse position to one shared helper. The helper tries TooltipEventHandler first, then falls back
 * to the ymblade renderer, and cancels the JEI call when either one reports it drew.
 */
package com.calrevik.shizuku.mixin.jei;

import com.calrevik.shizuku.client.tooltip.ShizukuTooltipRenderer;
import com.calrevik.shizuku.client.tooltip.TooltipEventHandler;

import java.util.List;

import net.minecraft.class_1799;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_8000;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * JEI 通过 RenderHelper.renderTooltip 渲染提示框。
 * 在这里拦截以应用自定义 ymblade 风格。
 * 使用 HEAD + cancellable, 自定义优先而非 vanilla 优先。
 */
@Mixin(targets = "mezz.jei.fabric.platform.RenderHelper", remap = false)
public abstract class JeiRenderHelperMixin {

    /**
     * Hooks the overload without a positioner. JEI's component list is not passed on; only the
     * stack reaches the renderers.
     */
    @Inject(
            method = "renderTooltip(Lnet/minecraft/class_332;Ljava/util/List;IILnet/minecraft/class_327;Lnet/minecraft/class_1799;)V",
            at = @At("HEAD"),
            cancellable = true,
            remap = false
    )
    private void shizuku$customTooltip(class_332 guiGraphics, List<?> components, int mouseX, int mouseY,
                                        class_327 font, class_1799 stack, CallbackInfo ci) {
        if (shizuku$tryRender(guiGraphics, stack, font, mouseX, mouseY)) {
            ci.cancel();
        }
    }

    /**
     * Hooks the overload that takes a positioner, which is likewise ignored, so only the raw mouse
     * coordinates are used.
     */
    @Inject(
            method = "renderTooltip(Lnet/minecraft/class_332;Ljava/util/List;IILnet/minecraft/class_327;Lnet/minecraft/class_1799;Lnet/minecraft/class_8000;)V",
            at = @At("HEAD"),
            cancellable = true,
            remap = false
    )
    private void shizuku$customTooltipPositioned(class_332 guiGraphics, List<?> components, int mouseX, int mouseY,
                                                  class_327 font, class_1799 stack,
                                                  class_8000 positioner, CallbackInfo ci) {
        if (shizuku$tryRender(guiGraphics, stack, font, mouseX, mouseY)) {
            ci.cancel();
        }
    }

    private static boolean shizuku$tryRender(class_332 g, class_1799 stack, class_327 font, int x, int y) {
        boolean applied = TooltipEventHandler.tryRender(g, stack, font, x, y);
        // If both renderers return false, nothing is cancelled and JEI draws its normal tooltip.
        if (applied) { return true; }
        // fallback: ymblade 直接渲染
        return ShizukuTooltipRenderer.renderYmbladeTooltip(g, stack, font, x, y);
    }
}
