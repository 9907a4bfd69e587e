/*
 * An empty mixin on the GUI extractor that adds no members or injections.
 */
package com.calrevik.shizuku.mixin;

import net.minecraft.client.gui.GuiGraphicsExtractor;

import org.spongepowered.asm.mixin.Mixin;

@Mixin(GuiGraphicsExtractor.class)
public abstract class GuiGraphicsTooltipMixin {
}
