/*
 * Draws a full-screen shader pass over the world that fades in and out, and skips the pass while
 * an Iris or Oculus shader pack is in use. startShader and stopShader only record the wanted
 * state. Each render call first advances the fade through updateFade, so the fade and the enabled
 * flag change only while render keeps being called. render then picks a depth texture, fills
 * whichever uniforms the shader declares, draws one quad spanning -1 to 1 and resets depth and
 * blend state. The shader instance is stored in the public synthwave field by the registration
 * callback and is null until then.
 */
package com.calrevik.shizuku.client;

import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.lang.reflect.Method;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.fml.ModList;

import org.joml.Matrix4f;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL30;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@OnlyIn(Dist.CLIENT)
public class SynthwaveShaderManager {
    private static final Logger LOGGER = LoggerFactory.getLogger(SynthwaveShaderManager.class);

    /**
     * Written by the shader registration callback; render logs a warning and draws nothing while
     * this is null.
     */
    public static ShaderInstance synthwave;
    /**
     * True while a start is wanted or the fade is still above zero. Only updateFade changes it, so
     * isShaderActive lags a stop until fade-out completes in later render calls.
     */
    private static boolean isSynthwaveEnabled = false;
    /**
     * Origin of the U_GameTime clock. startShader resets it only from a fully faded-out state, so
     * restarting during a fade-out keeps the animation continuous.
     */
    private static long animationStartTime = 0;
    private static final float SPEED_MULTIPLIER = 3.0f;
    
    // Debug flag - set the system property to true to see detailed rendering flow
    private static final boolean DEBUG = Boolean.getBoolean("shizuku.synthwave.debug");

    /**
     * SHADER_API must stay declared before SHADER_IN_USE, because static fields initialise in
     * order and findShaderInUseMethod reads SHADER_API.
     */
    private static final Object SHADER_API = findShaderApi();
    private static final Method SHADER_IN_USE = findShaderInUseMethod();

    private static Object findShaderApi() {
        try {
            boolean iris = ModList.get().isLoaded("iris");
            boolean oculus = ModList.get().isLoaded("oculus");
            if (!iris && !oculus) return null;
            // Iris wins when both mods are loaded. Any failure to load or call the API class
            // yields null, which turns shader-pack detection off.
            String apiClass = iris ? "net.irisshaders.iris.api.v0.IrisApi" : "net.irisshaders.oculus.api.OculusApi";
            return Class.forName(apiClass).getMethod("getInstance").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }

    private static Method findShaderInUseMethod() {
        if (SHADER_API == null) return null;
        try {
            return SHADER_API.getClass().getMethod("isShaderPackInUse");
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Called reflectively on every frame. A missing API, a non-Boolean result or any thrown
     * exception all count as no pack active.
     */
    public static boolean isShaderPackActive() {
        if (SHADER_API == null || SHADER_IN_USE == null) return false;
        try {
            return Boolean.TRUE.equals(SHADER_IN_USE.invoke(SHADER_API));
        } catch (Exception e) {
            return false;
        }
    }

    public static void render(PoseStack poseStack, Matrix4f projectionMatrix) {
        updateFade();
        // updateFade must run before this check so that a stopped effect keeps fading toward zero.
        // The 0.002 threshold skips the nearly invisible tail.
        if (fade <= 0.002f) return;

        // The whole pass is skipped while a pack is in use, but the fade has already advanced
        // above.
        if (isShaderPackActive()) {
            return;
        }

        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91073_ == null || mc.f_91074_ == null) return;
        if (synthwave == null) {
            LOGGER.warn("Synthwave shader is null!");
            return;
        }
        LOGGER.debug("Rendering Synthwave shader...");

        // Depth and blend state changed from here on is set back only at the end of the method, so
        // a new early return in between would leave depth writes off.
        RenderSystem.backupProjectionMatrix();
        RenderSystem.disableDepthTest();
        RenderSystem.depthMask(false);
        RenderSystem.enableBlend();
        RenderSystem.blendFunc(GlStateManager.SourceFactor.SRC_ALPHA, GlStateManager.DestFactor.ONE_MINUS_SRC_ALPHA);

        // Prefer the depth texture of the currently bound framebuffer, fall back to the main target
        int depthTextureId = -1;
        // Binding 0 is the default framebuffer, whose attachments can't be queried as textures, so
        // that case goes straight to the fallback.
        int currentFBO = GL30.glGetInteger(GL30.GL_FRAMEBUFFER_BINDING);
        if (currentFBO != 0) {
            int type = GL30.glGetFramebufferAttachmentParameteri(
                    GL30.GL_FRAMEBUFFER, GL30.GL_DEPTH_ATTACHMENT, GL30.GL_FRAMEBUFFER_ATTACHMENT_OBJECT_TYPE);
            if (type == GL11.GL_TEXTURE) {
                depthTextureId = GL30.glGetFramebufferAttachmentParameteri(
                        GL30.GL_FRAMEBUFFER, GL30.GL_DEPTH_ATTACHMENT, GL30.GL_FRAMEBUFFER_ATTACHMENT_OBJECT_NAME);
            } else if (type == 0) {
                // Type 0 means nothing is attached at the depth point, so a combined depth-stencil
                // attachment is tried next. A renderbuffer in either slot leaves the id at -1.
                type = GL30.glGetFramebufferAttachmentParameteri(
                        GL30.GL_FRAMEBUFFER, GL30.GL_DEPTH_STENCIL_ATTACHMENT, GL30.GL_FRAMEBUFFER_ATTACHMENT_OBJECT_TYPE);
                if (type == GL11.GL_TEXTURE) {
                    depthTextureId = GL30.glGetFramebufferAttachmentParameteri(
                            GL30.GL_FRAMEBUFFER, GL30.GL_DEPTH_STENCIL_ATTACHMENT, GL30.GL_FRAMEBUFFER_ATTACHMENT_OBJECT_NAME);
                }
            }
        }
        // Covers the default framebuffer, renderbuffer attachments and a returned name of 0.
        if (depthTextureId <= 0) {
            depthTextureId = mc.m_91385_().m_83980_();
        }

        RenderSystem.setShader(() -> synthwave);
        synthwave.m_173350_("MainDepthSampler", depthTextureId);

        // Each uniform is set only if the shader declares it, so a shader that omits one still
        // draws.
        if (synthwave.m_173348_("ScreenSize") != null) {
            synthwave.m_173348_("ScreenSize").m_7971_(mc.m_91268_().m_85441_(), mc.m_91268_().m_85442_());
        }
        
        Matrix4f modelViewMatrix = poseStack.m_85850_().m_252922_();
        // Copies are needed because JOML's invert() changes the matrix in place. Inverting the
        // originals would alter the caller's projection and the pose stack's matrix.
        Matrix4f rawProjection = new Matrix4f(projectionMatrix);
        Matrix4f rawModelView = new Matrix4f(modelViewMatrix);
        Matrix4f invProj = rawProjection.invert();
        Matrix4f invModelView = rawModelView.invert();

        if (synthwave.m_173348_("U_InverseProjectionMatrix") != null) {
            synthwave.m_173348_("U_InverseProjectionMatrix").m_5679_(invProj);
        }
        if (synthwave.m_173348_("U_InverseViewMatrix") != null) {
            synthwave.m_173348_("U_InverseViewMatrix").m_5679_(invModelView);
        }

        Vec3 cameraPos = mc.f_91063_.m_109153_().m_90583_();
        if (synthwave.m_173348_("U_CameraPosition") != null) {
            synthwave.m_173348_("U_CameraPosition").m_5889_((float) cameraPos.f_82479_, (float) cameraPos.f_82480_, (float) cameraPos.f_82481_);
        }

        if (synthwave.m_173348_("U_GameTime") != null) {
            // Example: 2 s after startShader the shader receives 2 × 3 = 6.0.
            float timeSeconds = (System.currentTimeMillis() - animationStartTime) / 1000.0f;
            timeSeconds *= SPEED_MULTIPLIER;
            synthwave.m_173348_("U_GameTime").m_5985_(timeSeconds);
        }

        if (synthwave.m_173348_("U_Fade") != null) {
            synthwave.m_173348_("U_Fade").m_5985_(fade);
        }

        // Full-screen quad
        Tesselator tesselator = Tesselator.m_85913_();
        BufferBuilder bufferbuilder = tesselator.m_85915_();
        // The four vertices sit at the corners of the -1 to 1 square at z 0.
        bufferbuilder.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85814_);
        bufferbuilder.m_5483_(-1.0D, 1.0D, 0.0D).m_5752_();
        bufferbuilder.m_5483_(-1.0D, -1.0D, 0.0D).m_5752_();
        bufferbuilder.m_5483_(1.0D, -1.0D, 0.0D).m_5752_();
        bufferbuilder.m_5483_(1.0D, 1.0D, 0.0D).m_5752_();
        BufferUploader.m_231202_(bufferbuilder.m_231175_());

        synthwave.m_173362_();
        // This pairs with backupProjectionMatrix at the start. Depth test and depth writes are
        // turned back on here, and blending off.
        RenderSystem.restoreProjectionMatrix();
        RenderSystem.enableDepthTest();
        RenderSystem.depthMask(true);
        RenderSystem.disableBlend();

    }

    /**
     * Requested state. The fade follows it gradually in updateFade.
     */
    private static boolean wantEnabled = false;
    /**
     * Time of the latest start request; fade-in waits DELAY_MS after it.
     */
    private static long enabledAt = 0L;
    private static float fade = 0f;
    /**
     * 0 marks that there is no previous frame, so the next updateFade uses a nominal 16 ms step.
     */
    private static long lastFadeMs = 0L;

    private static final long FADE_MS = 150L;
    private static final long DELAY_MS = 200L;

    private static void updateFade() {
        long now = System.currentTimeMillis();
        // dt is capped at 0.2 s, so after a long gap one call moves the fade by at most 0.2 / 0.15
        // ≈ 1.33, which is clamped to the limit.
        float dt = (lastFadeMs == 0L) ? 0.016f : Math.min(0.2f, (now - lastFadeMs) / 1000f);
        lastFadeMs = now;
        // Example: at 60 fps dt ≈ 0.0167 s gives a step of about 0.111, so a full fade takes about
        // 9 frames.
        float step = (dt * 1000f) / FADE_MS;

        if (wantEnabled) {
            // For the first 200 ms after a start the fade holds, yet the effect already reports
            // itself as enabled.
            if (now - enabledAt >= DELAY_MS) fade = Math.min(1f, fade + step);
            isSynthwaveEnabled = true;
        } else {
            fade = Math.max(0f, fade - step);
            if (fade <= 0f) {
                isSynthwaveEnabled = false;
                // The reset makes the next fade-in start from the nominal 16 ms step instead of
                // the idle gap.
                lastFadeMs = 0L;
            }
        }
    }

    public static void startShader() {
        // Repeated calls while the effect is held are ignored, so enabledAt and the delay are not
        // restarted.
        if (wantEnabled) return;
        if (!isSynthwaveEnabled && fade <= 0f) animationStartTime = System.currentTimeMillis();
        wantEnabled = true;
        enabledAt = System.currentTimeMillis();
        if (DEBUG) LOGGER.info("[synthwave] start (charging)");
    }

    public static void stopShader() {
        // Only clears the request; the fade-out itself happens in updateFade.
        if (!wantEnabled) return;
        wantEnabled = false;
        if (DEBUG) LOGGER.info("[synthwave] stop (released)");
    }

    public static boolean isShaderActive() {
        return isSynthwaveEnabled;
    }
}
