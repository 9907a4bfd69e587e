/*
 * Mixin-generated read and write access to the GUI extractor's deferredTooltip field, used to swap
 * in a wrapping tooltip runnable.
 */
package com.calrevik.shizuku.mixin;

import net.minecraft.client.gui.GuiGraphicsExtractor;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * 暴露 {@link GuiGraphicsExtractor} 的 {@code deferredTooltip} 读写。
 */
@Mixin(GuiGraphicsExtractor.class)
public interface GuiGraphicsExtractorAccessor {

    /**
     * This replaces whatever tooltip is queued, so read the old value first to keep it as a
     * fallback.
     */
    @Accessor("deferredTooltip")
    void shizuku$setDeferredTooltip(Runnable tooltip);

    @Accessor("deferredTooltip")
    Runnable shizuku$getDeferredTooltip();
}
