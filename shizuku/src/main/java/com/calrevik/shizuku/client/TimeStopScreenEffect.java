/*
 * Tints the client view gold while TimeStopShaderManager reports the time-stop state as active. At
 * the end of each client tick the manager's fading strength is advanced. Two render hooks read
 * that strength: the fog colour hook blends fog toward the manager's tint, and the GUI hook draws
 * a faint full-screen gold wash and then a gold edge gradient. All three handlers are instance
 * methods, so they only receive events through a registered instance such as the shared one kept
 * here. Both drawing helpers turn off depth testing and depth writes and enable default blending.
 * When they finish, they leave depth test on and blending off.
 */
package com.calrevik.shizuku.client;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * 时停状态屏幕色调效果
 */
@OnlyIn(Dist.CLIENT)
public class TimeStopScreenEffect {
    private static final TimeStopScreenEffect INSTANCE = new TimeStopScreenEffect();

    public static TimeStopScreenEffect getInstance() {
        return INSTANCE;
    }

    @SubscribeEvent
    public void onClientTick(TickEvent.ClientTickEvent event) {
        // Only the END phase steps the fade, so strength advances once per client tick rather than
        // twice.
        if (event.phase == TickEvent.Phase.END) {
            TimeStopShaderManager.updateStrength();
        }
    }

    @SubscribeEvent
    public void onFogColor(ViewportEvent.ComputeFogColor event) {
        if (TimeStopShaderManager.isActive()) {
            float[] tint = TimeStopShaderManager.getTimeStopTint();
            // The mix weight is one tenth of strength. At full strength 1, fog keeps 90% of its
            // own colour and takes 10% of the tint (1, 0.84, 0). An original red of 0.5 becomes
            // 0.45 + 0.1 = 0.55, and a blue of 0.5 becomes 0.45.
            float strength = TimeStopShaderManager.getCurrentStrength();

            // 混合原始颜色和色调颜色
            float r = (float) (event.getRed() * (1.0 - strength * 0.1) + tint[0] * strength * 0.1);
            float g = (float) (event.getGreen() * (1.0 - strength * 0.1) + tint[1] * strength * 0.1);
            float b = (float) (event.getBlue() * (1.0 - strength * 0.1) + tint[2] * strength * 0.1);

            // The blended channels are written back into the event and replace the fog colour
            // computed for this frame.
            event.setRed(r);
            event.setGreen(g);
            event.setBlue(b);
        }
    }

    @SubscribeEvent
    public void onRenderGameOverlay(RenderGuiEvent.Pre event) {
        if (!TimeStopShaderManager.isActive()) return;

        float strength = TimeStopShaderManager.getCurrentStrength();
        // isActive can already be true while strength is still 0, right after activation and
        // before any tick has raised it. This check skips drawing until the fade passes 0.001, and
        // it skips again at the tail of a fade-out.
        if (strength < 0.001f) return;

        // The width and height read here feed both layers. The wash is drawn first and the edge
        // gradient blends over it.
        Minecraft mc = Minecraft.m_91087_();
        int width = mc.m_91268_().m_85445_();
        int height = mc.m_91268_().m_85446_();

        // 渲染金色色调覆盖层
        renderColorOverlay(width, height, strength);

        // 渲染金色边缘渐变效果
        renderVignette(width, height, strength);
    }

    /**
     * 渲染金色色调覆盖
     */
    private void renderColorOverlay(int width, int height, float strength) {
        // Depth test and depth writes are off, so the quads at z -90 are neither hidden by the
        // depth buffer nor written into it. The default blend function makes the alpha values
        // below act as translucency.
        RenderSystem.disableDepthTest();
        RenderSystem.depthMask(false);
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.setShader(GameRenderer::m_172811_);

        Tesselator tesselator = Tesselator.m_85913_();
        BufferBuilder buffer = tesselator.m_85915_();

        // Alpha is 5% of strength, so even at full strength the gold wash (1, 0.84, 0) covers the
        // area at only 0.05 opacity.
        float alpha = strength * 0.05f;
        float r = 1.0f;
        float g = 0.84f;
        float b = 0.0f;

        // One quad with corners (0,height), (width,height), (width,0) and (0,0) spans the whole
        // area passed in, with every vertex the same colour.
        buffer.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85815_);
        buffer.m_5483_(0, height, -90).m_85950_(r, g, b, alpha).m_5752_();
        buffer.m_5483_(width, height, -90).m_85950_(r, g, b, alpha).m_5752_();
        buffer.m_5483_(width, 0, -90).m_85950_(r, g, b, alpha).m_5752_();
        buffer.m_5483_(0, 0, -90).m_85950_(r, g, b, alpha).m_5752_();
        tesselator.m_85914_();

        RenderSystem.depthMask(true);
        RenderSystem.enableDepthTest();
        RenderSystem.disableBlend();
    }

    /**
     * 渲染金色边缘渐变效果
     */
    private void renderVignette(int width, int height, float strength) {
        RenderSystem.disableDepthTest();
        RenderSystem.depthMask(false);
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.setShader(GameRenderer::m_172811_);

        Tesselator tesselator = Tesselator.m_85913_();
        BufferBuilder buffer = tesselator.m_85915_();

        // 创建金色边缘渐变效果
        float edgeAlpha = strength * 0.15f;
        // Each strip has edgeAlpha (15% of strength) on its outer vertices and 0 on its inner
        // ones, so blending fades the gold from the border toward the middle.
        float centerAlpha = 0.0f;
        float r = 0.8f;
        float g = 0.6f;
        float b = 0.0f;

        // Strip depth is 30% of the smaller dimension, truncated. For a 1920 by 1080 area that
        // gives 324, so the top and bottom strips each cover 324 rows.
        int edgeSize = (int)(Math.min(width, height) * 0.3f);

        buffer.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85815_);

        // 上边缘
        buffer.m_5483_(0, 0, -90).m_85950_(r, g, b, edgeAlpha).m_5752_();
        buffer.m_5483_(width, 0, -90).m_85950_(r, g, b, edgeAlpha).m_5752_();
        buffer.m_5483_(width, edgeSize, -90).m_85950_(r, g, b, centerAlpha).m_5752_();
        buffer.m_5483_(0, edgeSize, -90).m_85950_(r, g, b, centerAlpha).m_5752_();

        // 下边缘
        buffer.m_5483_(0, height - edgeSize, -90).m_85950_(r, g, b, centerAlpha).m_5752_();
        buffer.m_5483_(width, height - edgeSize, -90).m_85950_(r, g, b, centerAlpha).m_5752_();
        buffer.m_5483_(width, height, -90).m_85950_(r, g, b, edgeAlpha).m_5752_();
        buffer.m_5483_(0, height, -90).m_85950_(r, g, b, edgeAlpha).m_5752_();

        // 左边缘
        buffer.m_5483_(0, edgeSize, -90).m_85950_(r, g, b, edgeAlpha).m_5752_();
        buffer.m_5483_(edgeSize, edgeSize, -90).m_85950_(r, g, b, centerAlpha).m_5752_();
        buffer.m_5483_(edgeSize, height - edgeSize, -90).m_85950_(r, g, b, centerAlpha).m_5752_();
        buffer.m_5483_(0, height - edgeSize, -90).m_85950_(r, g, b, edgeAlpha).m_5752_();

        // 右边缘
        buffer.m_5483_(width - edgeSize, edgeSize, -90).m_85950_(r, g, b, centerAlpha).m_5752_();
        buffer.m_5483_(width, edgeSize, -90).m_85950_(r, g, b, edgeAlpha).m_5752_();
        buffer.m_5483_(width, height - edgeSize, -90).m_85950_(r, g, b, edgeAlpha).m_5752_();
        buffer.m_5483_(width - edgeSize, height - edgeSize, -90).m_85950_(r, g, b, centerAlpha).m_5752_();

        // All four strips share the one QUADS batch begun above, 16 vertices in total.
        tesselator.m_85914_();

        RenderSystem.depthMask(true);
        RenderSystem.enableDepthTest();
        RenderSystem.disableBlend();
    }
}
