/*
 * Takes over tooltip drawing for container screens. At the start of renderTooltip it fetches the
 * hovered slot through the accessor and offers that slot's stack first to the event handler, then
 * to the Ymblade renderer. The vanilla tooltip is cancelled as soon as either one reports that it
 * drew.
 */
package com.calrevik.shizuku.mixin;

import com.calrevik.shizuku.client.tooltip.ShizukuTooltipRenderer;
import com.calrevik.shizuku.client.tooltip.TooltipEventHandler;

import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_465;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * 通用 Minecraft 容器 Screen 的自定义 tooltip 渲染。
 */
@Mixin(class_465.class)
public abstract class AbstractContainerScreenTooltipMixin {

    @Inject(method = "renderTooltip(Lnet/minecraft/client/gui/GuiGraphics;II)V",
            at = @At("HEAD"), cancellable = true)
    private void shizuku$containerCustomTooltip(class_332 gfx, int mx, int my, CallbackInfo ci) {
        var hovered = ((AbstractContainerScreenAccessor) this).shizuku$getHoveredSlot();
        // With no hovered slot, or a slot failing the check below, the method returns without
        // cancelling, so the vanilla tooltip draws as usual.
        if (hovered == null) return;
        if (!hovered.method_7681()) return;
        var stack = hovered.method_7677();

        var font = class_310.method_1551().field_1772;
        // The event handler gets first claim; the Ymblade renderer is tried only when the handler
        // returns false.
        if (TooltipEventHandler.tryRender(gfx, stack, font, mx, my)) {
            ci.cancel();
        } else if (ShizukuTooltipRenderer.renderYmbladeTooltip(gfx, stack, font, mx, my)) {
            ci.cancel();
        }
    }
}
