/*
 * At the start of deferred-element extraction, this wraps the pending tooltip for the hovered
 * container slot so the mod's renderers try first. Only stacks that TooltipEventHandler.handles
 * accepts are wrapped, and all others keep the original deferred tooltip. When run, the wrapper
 * tries TooltipEventHandler.tryRender, then ShizukuTooltipRenderer.renderYmbladeTooltip. It runs
 * the saved original only if neither drew.
 */
package com.calrevik.shizuku.mixin;

import com.calrevik.shizuku.client.tooltip.ShizukuTooltipRenderer;
import com.calrevik.shizuku.client.tooltip.TooltipEventHandler;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * 替换延迟 tooltip：自定义渲染优先，未绘制时回退到原有 tooltip。
 */
@Mixin(GuiGraphicsExtractor.class)
public abstract class DeferredTooltipMixin {

    @Inject(method = "extractDeferredElements", at = @At("HEAD"))
    private void shizuku$replaceDeferredTooltip(int mouseX, int mouseY, float partialTick, CallbackInfo ci) {
        Minecraft mc = Minecraft.getInstance();
        if (!(mc.screen instanceof AbstractContainerScreen<?> screen)) return;

        // The hovered slot is read through the screen accessor, and an absent or empty slot leaves
        // the tooltip alone.
        Slot hoveredSlot = ((AbstractContainerScreenAccessor) screen).shizuku$getHoveredSlot();
        if (hoveredSlot == null || !hoveredSlot.hasItem()) return;

        ItemStack stack = hoveredSlot.getItem();
        if (!TooltipEventHandler.handles(stack)) {
            return;
        }

        GuiGraphicsExtractor self = (GuiGraphicsExtractor) (Object) this;
        Font font = mc.font;
        GuiGraphicsExtractorAccessor graphics = (GuiGraphicsExtractorAccessor) self;
        // This is captured before replacement so the wrapper can fall back to it, and it is
        // null-checked before use.
        Runnable original = graphics.shizuku$getDeferredTooltip();

        graphics.shizuku$setDeferredTooltip(() -> {
            // The || short-circuits: the Ymblade renderer runs only when tryRender returned false.
            boolean handled = TooltipEventHandler.tryRender(self, stack, font, mouseX, mouseY)
                    || ShizukuTooltipRenderer.renderYmbladeTooltip(self, stack, font, mouseX, mouseY);
            if (!handled && original != null) {
                original.run();
            }
        });
    }
}
