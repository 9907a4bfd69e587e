/*
 * Shows the judgmentSword rift inside a GUI panel by rendering the rift shader into an off-screen
 * texture and blitting that texture onto the panel. render is called from the GUI: it stores the
 * requested tick, a timestamp and a pixel size in volatile static fields, then blits whatever the
 * off-screen target last held. renderOffscreen reads those fields and works only while a request
 * is under FRESH_MS old and the tick is in 8..38. It creates or resizes the target and draws a
 * full-viewport quad with an identity model-view. A throw during off-screen work sets a flag that
 * stops later off-screen attempts.
 */
package com.calrevik.shizuku.client;

import com.calrevik.shizuku.client.shader.JudgmentShaders;
import com.mojang.blaze3d.pipeline.TextureTarget;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.textures.FilterMode;
import com.mojang.blaze3d.textures.GpuSampler;
import com.mojang.blaze3d.textures.GpuTexture;
import com.mojang.blaze3d.textures.GpuTextureView;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.util.Util;

import org.joml.Matrix4f;
import org.joml.Matrix4fStack;
import org.joml.Matrix4fc;
import org.joml.Vector4f;

/**
 * judgmentSword 裂隙预览：把裂隙 shader 渲染到离屏纹理，再贴到 GUI 面板上。
 *
 * <p>只在 tick 8..38 之间渲染与显示；离屏纹理大小跟随面板的像素尺寸。
 */
final class JudgmentRiftPreview {

    // 离屏目标大小跟随 GUI 尺寸（乘 guiScale 后 clamp 到 MIN_TEX..MAX_TEX）。
    private static final int MIN_TEX = 64;
    /**
     * A 200-pixel panel at GUI scale 3 asks for 600, a 10-pixel panel at scale 2 is raised from 20
     * to 64, and a 1000-pixel panel at scale 4 is cut from 4000 to 2048.
     */
    private static final int MAX_TEX = 2048;
    // 面板最近一次请求后，离屏渲染保持有效的毫秒数。
    private static final long FRESH_MS = 250L;

    /**
     * Created lazily on the first off-screen pass and then reused; render skips the blit while it
     * is null.
     */
    private static TextureTarget offscreen;
    private static GpuSampler sampler;
    /**
     * Set by any throw in renderOffscreen, after which renderOffscreen returns at once.
     */
    private static boolean failed;
    /**
     * The value -1 means no tick has been requested yet, and it falls outside the 8..38 window.
     */
    private static volatile float previewTick = -1f;
    /**
     * Long.MIN_VALUE means no request has been made yet.
     */
    private static volatile long lastNoteMs = Long.MIN_VALUE;
    private static volatile int wantW, wantH;

    private JudgmentRiftPreview() {
    }

    /** 记录本帧请求的 tick 与尺寸，并把上一次离屏结果贴到面板。 */
    static void render(GuiGraphicsExtractor graphics, int x, int y, int w, int h, float tick) {
        previewTick = tick;
        lastNoteMs = Util.getMillis();
        // The GUI scale is floored at 1 so the requested size is never scaled down to zero.
        int gs = Math.max(1, Minecraft.getInstance().getWindow().getGuiScale());
        wantW = Math.min(MAX_TEX, Math.max(MIN_TEX, w * gs));
        wantH = Math.min(MAX_TEX, Math.max(MIN_TEX, h * gs));
        // 起/终阶段不显示。
        if (tick < 8f || tick >= 38f) return;
        // Nothing is drawn for a degenerate panel, or before the first off-screen pass has created
        // the target.
        if (w <= 1 || h <= 1 || offscreen == null) return;
        GpuTextureView view = offscreen.getColorTextureView();
        if (view == null) return;
        // The clamp-to-edge linear sampler is fetched once and cached.
        if (sampler == null) sampler = RenderSystem.getSamplerCache().getClampToEdge(FilterMode.LINEAR);
        // V 方向翻转贴图。
        graphics.blit(view, sampler,
                x, y, x + w, y + h, 0f, 1f, 1f, 0f);
    }

    /** 面板最近 {@link #FRESH_MS} 毫秒内请求过预览。 */
    static boolean isActive() {
        // The sentinel check comes first because subtracting Long.MIN_VALUE from the current time
        // overflows to a negative number, which would pass the FRESH_MS test.
        return lastNoteMs != Long.MIN_VALUE && Util.getMillis() - lastNoteMs < FRESH_MS;
    }

    /**
     * 把裂隙渲染到离屏纹理。期间临时抵消 modelView 并重定向输出纹理，结束后恢复；出错后不再尝试。
     */
    static void renderOffscreen(Matrix4fc projection) {
        // Off-screen drawing stops about 250 ms after the panel last called render.
        if (failed || !isActive() || projection == null) return;
        float tick = previewTick;
        if (tick < 8f || tick >= 38f) return; // 起/终阶段不渲染
        try {
            if (offscreen == null) {
                // The last argument requests a depth attachment, which is cleared and bound as the
                // depth output below.
                offscreen = new TextureTarget("shizuku_rift_preview", wantW, wantH, true);
            } else if (offscreen.width != wantW || offscreen.height != wantH) {
                // The target is resized only when the wanted size has changed, so a panel that
                // keeps its size reuses the same textures.
                offscreen.resize(wantW, wantH);
                failed = false;
            }
            GpuTexture color = offscreen.getColorTexture();
            GpuTexture depth = offscreen.getDepthTexture();
            if (color == null || depth == null) return;
            // 渲染前清空颜色与深度。
            RenderSystem.getDevice().createCommandEncoder()
                    .clearColorAndDepthTextures(color, 0, depth, 1.0);

            Matrix4fStack modelView = RenderSystem.getModelViewStack();
            modelView.pushMatrix();
            // 乘自身的逆，使 modelView 成为单位矩阵。
            modelView.mul(new Matrix4f(modelView).invert());
            // Redirecting the output textures sends the quad's draw into the off-screen target
            // instead of the main framebuffer.
            RenderSystem.outputColorTextureOverride = offscreen.getColorTextureView();
            RenderSystem.outputDepthTextureOverride = offscreen.getDepthTextureView();
            try {
                Matrix4f invProj = new Matrix4f(projection).invert();
                drawQuad(invProj, tick);
            } finally {
                // Restoring these in finally keeps the main output and the model-view stack intact
                // even when drawing throws.
                RenderSystem.outputColorTextureOverride = null;
                RenderSystem.outputDepthTextureOverride = null;
                modelView.popMatrix();
            }
        } catch (Throwable t) {
            // Catching Throwable keeps a rendering error here from propagating into the rest of
            // the frame.
            failed = true;
        }
    }

    /** 画满屏 quad（NDC 两个三角形），顶点经 invProj 反投影。 */
    private static void drawQuad(Matrix4f invProj, float tick) {
        // timeSec maps ticks to shader time, so tick 20 gives 0.3125; impact and hold equal 8/64
        // and 38/64, the bounds of the visible tick window in the same units.
        float timeSec = tick / 64f;
        float impact = 0.125f;
        float hold = 0.59375f;
        // 两个三角形铺满 NDC
        BufferBuilder bb = Tesselator.getInstance().begin(VertexFormat.Mode.TRIANGLES, DefaultVertexFormat.ENTITY);
        // The six vertices form two triangles that share the diagonal from (-1, -1) to (1, 1),
        // with UVs running 0..1 across the quad.
        vertex(bb, invProj, -1f, -1f, 0f, 0f, 0f, timeSec, impact, hold);
        vertex(bb, invProj,  1f, -1f, 0f, 1f, 0f, timeSec, impact, hold);
        vertex(bb, invProj,  1f,  1f, 0f, 1f, 1f, timeSec, impact, hold);
        vertex(bb, invProj, -1f, -1f, 0f, 0f, 0f, timeSec, impact, hold);
        vertex(bb, invProj,  1f,  1f, 0f, 1f, 1f, timeSec, impact, hold);
        vertex(bb, invProj, -1f,  1f, 0f, 0f, 1f, timeSec, impact, hold);
        JudgmentShaders.riftOffscreen().draw(bb.buildOrThrow());
    }

    /**
     * 用 invProj 把 NDC 坐标反投影到 view 空间；时间与阶段参数编进顶点颜色的 RGB。
     */
    private static void vertex(BufferBuilder bb, Matrix4f invProj,
                               float nx, float ny, float nz, float u, float v,
                               float timeSec, float impact, float hold) {
        Vector4f v4 = new Vector4f(nx, ny, nz, 1f);
        invProj.transform(v4);
        // Dividing by w completes the inverse projection, so with the identity model-view the quad
        // lands exactly over the viewport at NDC depth 0.
        v4.div(v4.w);
        // Each chained call fills one element of the ENTITY vertex format, so every vertex is
        // complete when buildOrThrow builds the mesh.
        bb.addVertex(v4.x, v4.y, v4.z)
                .setColor(timeSec, impact, hold, 1f)
                .setUv(u, v)
                .setUv1(0, 0)
                .setUv2(15728880, 15728880)
                .setNormal(0f, 1f, 0f);
    }
}
