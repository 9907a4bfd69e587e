/*
 * Animates falling petals over a GUI screen. init looks up to eight petal textures and fills the
 * list with 50 particles. tick moves them and respawns any that drop below the screen, and render
 * draws them with interpolation and fading. When no texture was found, or after invalidate, each
 * petal is drawn as a rotated tinted square. All state is static, so every caller shares one
 * particle set, and render draws nothing until init or restart has filled it.
 */
package com.calrevik.shizuku.client.screen;

import com.calrevik.shizuku.shizuku;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.math.Axis;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class FallingPetalRenderer {

    private static final java.util.Random RNG = new java.util.Random();

    private static final List<Particle> PARTICLES = new ArrayList<>();
    private static final List<ResourceLocation> TEXTURES = new ArrayList<>();

    private static final int MAX_VARIANTS = 8;
    private static final int PARTICLE_COUNT = 50;
    /**
     * Stays true until init finds at least one texture, and selects square drawing in render.
     */
    private static boolean useFallback = true;
    private static boolean initialized = false;

    private FallingPetalRenderer() {}

    public static void init(int screenWidth, int screenHeight) {
        TEXTURES.clear();
        var manager = Minecraft.m_91087_().m_91098_();
        // Probes petal_0 to petal_7 and keeps only those whose m_213713_ result is present. Gaps
        // are allowed: if only petal_0 and petal_3 exist, TEXTURES holds two entries.
        for (int i = 0; i < MAX_VARIANTS; i++) {
            var loc = shizuku.prefix("textures/gui/falling/petal_" + i + ".png");
            if (manager.m_213713_(loc).isPresent()) {
                TEXTURES.add(loc);
            }
        }
        useFallback = TEXTURES.isEmpty();
        restart(screenWidth, screenHeight);
    }

    /**
     * Every particle is spawned with atAnyHeight set, so the first batch is spread over half a
     * screen above the top edge instead of arriving in one band.
     */
    public static void restart(int screenWidth, int screenHeight) {
        PARTICLES.clear();
        for (int i = 0; i < PARTICLE_COUNT; i++) {
            PARTICLES.add(spawnParticle(screenWidth, screenHeight, true));
        }
    }


    /**
     * The indexed loop lets a particle be replaced in place, so the list always keeps its size.
     * With height 240 and size 15, a petal respawns once y passes 275. One whose age passes
     * maxLife first is skipped by render but keeps falling until then.
     */
    public static void tick(int screenWidth, int screenHeight) {
        for (int i = 0; i < PARTICLES.size(); i++) {
            var p = PARTICLES.get(i);
            p.age++;
            p.y += p.vy;
            p.x += p.vx;
            p.rot += p.rotSpeed;
            if (p.y > screenHeight + p.size + 20) {
                PARTICLES.set(i, spawnParticle(screenWidth, screenHeight, false));
            }
        }
    }

    public static void render(GuiGraphics guiGraphics, int screenWidth, int screenHeight, float partialTick) {
        if (PARTICLES.isEmpty()) return;

        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.disableDepthTest();
        RenderSystem.depthMask(false);
        // With textures this sets the shader once, and renderTexture sets it again for each
        // particle.
        if (!useFallback) {
            RenderSystem.setShader(GameRenderer::m_172817_);
        }

        for (var p : PARTICLES) {
            // tick has already moved x and y, so a partialTick share of one step's velocity is
            // added on top.
            double renderX = p.x + p.vx * partialTick;
            double renderY = p.y + p.vy * partialTick;

            // Fade example: age 15 gives 15/30 = 0.5, and with maxLife 300, age 270 gives
            // (300-270)/60 = 0.5. Either is then scaled by p.alpha, for example 0.8 gives 0.4.
            float alpha = 1.0f;
            int fadeIn = 30;
            int fadeOut = 60;
            if (p.age < fadeIn) {
                alpha = (float) p.age / fadeIn;
            } else if (p.age > p.maxLife - fadeOut) {
                alpha = Math.max(0f, (float) (p.maxLife - p.age) / fadeOut);
            }
            alpha *= p.alpha;
            if (alpha < 0.01f) continue;

            // Truncates the size, so 17.9 becomes 17.
            int size = (int) p.size;

            if (useFallback) {
                renderFallback(guiGraphics, renderX, renderY, size, p.rot, p.color, alpha);
            } else {
                renderTexture(guiGraphics, renderX, renderY, size, p.rot, p.getTexture(), alpha);
            }
        }

        // The shader colour is reset because renderTexture leaves the last petal's alpha in it.
        RenderSystem.depthMask(true);
        RenderSystem.enableDepthTest();
        RenderSystem.disableBlend();
        RenderSystem.setShaderColor(1f, 1f, 1f, 1f);
    }

    private static void renderTexture(GuiGraphics guiGraphics, double x, double y, int size, float rot, ResourceLocation tex, float alpha) {
        // The fade rides on the shader colour. The 16x16 image is drawn centred on the translated
        // origin, so the rotation turns the petal about its middle.
        RenderSystem.setShaderColor(1f, 1f, 1f, alpha);
        RenderSystem.setShader(GameRenderer::m_172817_);
        var pose = guiGraphics.m_280168_();
        pose.m_85836_();
        pose.m_85837_(x, y, 0);
        pose.m_252781_(Axis.f_252403_.m_252961_(rot));
        int half = size / 2;
        guiGraphics.m_280411_(tex, -half, -half, size, size, 0, 0, 16, 16, 16, 16);
        pose.m_85849_();
    }

    private static void renderFallback(GuiGraphics guiGraphics, double x, double y, int size, float rot, int color, float alpha) {
        // Alpha 0.5 gives 127 (0x7F) in the top byte, while only the low 24 bits of color are
        // kept.
        int a = (int) (alpha * 255f) & 0xFF;
        int argb = (a << 24) | (color & 0x00FFFFFF);
        var pose = guiGraphics.m_280168_();
        pose.m_85836_();
        pose.m_85837_(x, y, 0);
        pose.m_252781_(Axis.f_252403_.m_252961_(rot));
        int half = size / 2;
        // Spans -half to half, so an odd size loses a pixel: size 17 gives half 8 and a 16-wide
        // square.
        guiGraphics.m_280509_(-half, -half, half, half, argb);
        pose.m_85849_();
    }

    /**
     * x ranges from 20 px left of the screen to 20 px past its right edge. A first spawn starts
     * between -(0.5 * height) - 20 and -20, a respawn between -50 and -20. With height 240,
     * speedBase is 2.88 to 3.48, and vy is that times 0.8 to 1.4. texIndex stays 0 when no
     * textures exist.
     */
    private static Particle spawnParticle(int screenWidth, int screenHeight, boolean atAnyHeight) {
        var p = new Particle();
        p.x = RNG.nextDouble() * (screenWidth + 40) - 20;
        if (atAnyHeight) {
            p.y = -RNG.nextDouble() * screenHeight * 0.5 - 20;
        } else {
            p.y = -RNG.nextDouble() * 30 - 20;
        }
        float speedBase = screenHeight * 0.012f + RNG.nextFloat() * 0.6f;
        p.vy = speedBase * (0.8f + RNG.nextFloat() * 0.6f);
        p.vx = (RNG.nextFloat() - 0.5f) * 0.4f;
        p.size = 10f + RNG.nextFloat() * 10f;
        p.rot = RNG.nextFloat() * 6.2831855f;
        p.rotSpeed = (RNG.nextFloat() - 0.5f) * 0.06f;
        p.alpha = 0.5f + RNG.nextFloat() * 0.5f;
        p.maxLife = 300 + RNG.nextInt(400);
        int r = 220 + RNG.nextInt(36);
        int g = 150 + RNG.nextInt(80);
        int b = 180 + RNG.nextInt(60);
        p.color = (r << 16) | (g << 8) | b;
        if (!TEXTURES.isEmpty()) {
            p.texIndex = RNG.nextInt(TEXTURES.size());
        }
        return p;
    }

    /**
     * Particles are kept. Their getTexture returns null until init loads textures again, so they
     * are drawn as coloured squares until then.
     */
    public static void invalidate() {
        initialized = false;
        TEXTURES.clear();
        useFallback = true;
    }

    public static class Particle {
        double x, y;
        double vx, vy;
        float rot, rotSpeed;
        float size;
        float alpha;
        int age, maxLife;
        int color;
        int texIndex;

        /**
         * The modulo keeps old indices in range after TEXTURES shrinks: texIndex 5 with three
         * textures picks entry 2.
         */
        public ResourceLocation getTexture() {
            return TEXTURES.isEmpty() ? null : TEXTURES.get(texIndex % TEXTURES.size());
        }
    }
}
