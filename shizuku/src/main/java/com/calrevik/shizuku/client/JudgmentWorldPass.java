/*
 * Registers a frame-graph pass that draws judgment strike geometry and the rift preview onto the
 * level's main render target, only when at least one of them is active. The pass reads and writes
 * the main target and reads the item-entity target. While the strike geometry renders, it sends
 * output to the main target's color and depth views.
 */
package com.calrevik.shizuku.client;

import com.mojang.blaze3d.buffers.GpuBufferSlice;
import com.mojang.blaze3d.framegraph.FrameGraphBuilder;
import com.mojang.blaze3d.framegraph.FramePass;
import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.resource.ResourceHandle;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.LevelTargetBundle;
import net.minecraft.client.renderer.state.level.CameraRenderState;

public final class JudgmentWorldPass {
    private JudgmentWorldPass() {}

    public static void addToFrame(FrameGraphBuilder builder, LevelTargetBundle targets,
            CameraRenderState camera, GpuBufferSlice fogBuffer) {
        if (builder == null || targets == null || camera == null || targets.main == null || camera.pos == null) return;
        // Captured once here, so the pass uses this value even if the strike state changes before
        // it executes.
        boolean strike = JudgmentVisuals.hasWorldGeometry();
        if (!strike && !JudgmentRiftPreview.isActive()) return;

        FramePass pass = builder.addPass("shizuku_judgment_world");
        // Keeps the handle returned by readsAndWrites so later passes that use targets.main are
        // ordered after this one.
        targets.main = pass.readsAndWrites(targets.main);
        ResourceHandle<RenderTarget> entityTarget = targets.itemEntity;
        if (entityTarget != null) pass.reads(entityTarget);

        pass.executes(() -> {
            RenderSystem.setShaderFog(fogBuffer);
            RenderTarget main = targets.main.get();
            if (strike) {
                // Copies depth first so strike geometry depth-tests against what was drawn into
                // the item-entity target.
                if (entityTarget != null) main.copyDepthFrom(entityTarget.get());
                RenderSystem.outputColorTextureOverride = main.getColorTextureView();
                RenderSystem.outputDepthTextureOverride = main.getDepthTextureView();
                try {
                    float delta = Minecraft.getInstance().getDeltaTracker().getGameTimeDeltaPartialTick(false);
                    JudgmentVisuals.renderWorld(new PoseStack(), camera.pos, delta);
                } finally {
                    // Cleared in finally, so a throwing render cannot leave later passes drawing
                    // into these views.
                    RenderSystem.outputColorTextureOverride = null;
                    RenderSystem.outputDepthTextureOverride = null;
                }
            }
            JudgmentRiftPreview.renderOffscreen(camera.projectionMatrix);
        });
    }

}
