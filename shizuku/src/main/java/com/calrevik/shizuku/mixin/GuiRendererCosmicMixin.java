/*
 * Brackets the GUI render pass with CosmicShaders calls: it begins at the head of render, ends
 * when render returns, and ends again at the head of endFrame.
 */
package com.calrevik.shizuku.mixin;

import com.calrevik.shizuku.client.shader.CosmicShaders;
import com.mojang.blaze3d.buffers.GpuBufferSlice;

import net.minecraft.client.gui.render.GuiRenderer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(GuiRenderer.class)
public abstract class GuiRendererCosmicMixin {

    @Inject(
        method = "render",
        at = @At("HEAD")
    )
    private void shizuku$beginGuiRender(GpuBufferSlice fogBuffer, CallbackInfo ci) {
        // This is paired with the endGuiRender injected at render's return below.
        CosmicShaders.beginGuiRender();
    }

    @Inject(
        method = "render",
        at = @At("RETURN")
    )
    private void shizuku$endGuiRender(GpuBufferSlice fogBuffer, CallbackInfo ci) {
        CosmicShaders.endGuiRender();
    }

    /**
     * 帧结束时同样结束 GUI 渲染状态。
     */
    @Inject(method = "endFrame", at = @At("HEAD"))
    private void shizuku$endGuiRenderOnEndFrame(CallbackInfo ci) {
        // endGuiRender can run twice per frame, once after render returns and once here, so it
        // must accept being called when no GUI pass is open.
        CosmicShaders.endGuiRender();
    }
}
