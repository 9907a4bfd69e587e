package com.calrevik.shizuku.client;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.mojang.blaze3d.framegraph.FrameGraphBuilder;
import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.resource.ResourceHandle;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.serialization.JsonOps;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.LevelTargetBundle;
import net.minecraft.client.renderer.PostChain;
import net.minecraft.client.renderer.PostChainConfig;
import net.minecraft.client.renderer.ShaderManager;
import net.minecraft.client.renderer.UniformValue;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.resources.Identifier;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Synthwave full-screen shader, built as a post-effect chain.
 *
 * The chain is assembled in code:
 *   pass1 {@code shizuku:post/synthwave}: MainCol(external main) + MainDepth(external
 *     main depth) -> internal "swap" target; per-frame uniforms are written into
 *     the {@code SynthwaveConfig} uniform block.
 *   pass2 {@code minecraft:post/blit}: swap -> main (copies the result back).
 *
 * The effect is skipped while a shader pack is active.
 */
public final class SynthwaveShaderManager {
    private static final Logger LOGGER = LoggerFactory.getLogger(SynthwaveShaderManager.class);

    public static final Identifier SYNTHWAVE_CHAIN_ID =
            Identifier.fromNamespaceAndPath("shizuku", "synthwave");
    private static final Identifier SCREENQUAD =
            Identifier.fromNamespaceAndPath("minecraft", "core/screenquad");
    private static final Identifier SYNTHWAVE_FSH =
            Identifier.fromNamespaceAndPath("shizuku", "post/synthwave");
    private static final Identifier BLIT_FSH =
            Identifier.fromNamespaceAndPath("minecraft", "post/blit");
    private static final Identifier SWAP =
            Identifier.fromNamespaceAndPath("shizuku", "swap");
    // Expose only the main target as externally bindable; "swap" is internal.
    private static final Set<Identifier> EXTERNAL_TARGETS = Set.of(PostChain.MAIN_TARGET_ID);

    private static final float SPEED_MULTIPLIER = 3.0f;
    private static final long FADE_DELAY_MS = 200L;
    private static final long FADE_MS = 150L;

    private static boolean isSynthwaveEnabled = false;
    private static long animationStartTime = 0;

    private static PostChain activeChain;
    private static FrameGraphBuilder lastBuilder;

    private SynthwaveShaderManager() {}

    /**
     * Adds the synthwave chain to the current frame. Skips when the synthwave
     * isn't enabled or a shader pack is active. The chain is rebuilt per frame
     * because the per-frame uniforms (time/fade/camera) are baked into its
     * config; the previous frame's chain is closed first.
     */
    public static void addToFrame(FrameGraphBuilder builder, LevelTargetBundle targets,
                                  CameraRenderState camera) {
        // Close the chain built for the previous frame, not the one already added to this frame.
        if (activeChain != null && builder != lastBuilder) {
            try {
                activeChain.close();
            } catch (Exception e) {
                LOGGER.warn("Failed to close previous synthwave post chain", e);
            }
            // Cleared even when close throws, so a failing chain is never closed twice.
            activeChain = null;
        }

        // Checked after the close above, so disabling the effect or activating a shader pack still
        // releases the last chain.
        if (!isSynthwaveEnabled || ShaderPackCompat.isShaderPackActive()) return;
        // Already added to this frame graph.
        if (builder == lastBuilder) return;

        ResourceHandle<RenderTarget> main = targets == null ? null : targets.main;
        // If any camera or target input is missing, this frame is skipped without logging.
        if (main == null || camera == null || camera.projectionMatrix == null
                || camera.viewRotationMatrix == null || camera.pos == null) {
            return;
        }
        try {
            RenderTarget mainTarget = main.get();
            long elapsed = System.currentTimeMillis() - animationStartTime;
            // Animation time runs at three times wall-clock speed, so 2 s elapsed gives 6.0.
            float timeSeconds = (elapsed / 1000.0f) * SPEED_MULTIPLIER;
            // Ramps from 0 to 1 over FADE_MS after a FADE_DELAY_MS hold, clamped at both ends. For
            // example, elapsed 275 ms gives (275 - 200) / 150 = 0.5, anything under 200 ms gives
            // 0, and 350 ms or more gives 1.
            float fade = Math.max(Math.min((elapsed - FADE_DELAY_MS) / (float) FADE_MS, 1.0f), 0.0f);

            // Inverse projection and inverse view rotation for the shader.
            Matrix4f invProj = new Matrix4f(camera.projectionMatrix).invert();
            Matrix4f invView = new Matrix4f(camera.viewRotationMatrix).invert();
            Vec3 camPos = camera.pos;

            List<UniformValue> block = List.of(
                    uval("U_GameTime", "float", new JsonPrimitive(timeSeconds)),
                    uval("U_Fade", "float", new JsonPrimitive(fade)),
                    uval("ScreenSize", "vec2", floats(mainTarget.width, mainTarget.height)),
                    uval("U_InverseProjectionMatrix", "matrix4x4", rowMajor(invProj)),
                    uval("U_InverseViewMatrix", "matrix4x4", rowMajor(invView)),
                    uval("U_CameraPosition", "vec3", floats((float) camPos.x, (float) camPos.y, (float) camPos.z)));

            // Uses the shader manager's shared post-chain projection.
            ShaderManager shaderManager = Minecraft.getInstance().getShaderManager();
            PostChain chain = PostChain.load(
                    buildConfig(block),
                    Minecraft.getInstance().getTextureManager(),
                    EXTERNAL_TARGETS,
                    SYNTHWAVE_CHAIN_ID,
                    shaderManager.postChainProjection,
                    shaderManager.postChainProjectionMatrixBuffer);
            // Set before addToFrame, so if addToFrame throws, this builder is not tried again.
            lastBuilder = builder;
            chain.addToFrame(builder, mainTarget.width, mainTarget.height,
                    PostChain.TargetBundle.of(PostChain.MAIN_TARGET_ID, main));
            // Kept only so the next call can close it.
            activeChain = chain;
        } catch (Exception e) {
            LOGGER.error("Failed to build/add synthwave post chain", e);
        }
    }

    private static PostChainConfig buildConfig(List<UniformValue> synthwaveUniforms) {
        // Pass 1: synthwave -> swap, reading the external main color/depth.
        List<PostChainConfig.Input> pass1Inputs = List.of(
                new PostChainConfig.TargetInput("MainCol", PostChain.MAIN_TARGET_ID, false, false),
                new PostChainConfig.TargetInput("MainDepth", PostChain.MAIN_TARGET_ID, true, false));
        Map<String, List<UniformValue>> pass1Uniforms = Map.of("SynthwaveConfig", synthwaveUniforms);
        PostChainConfig.Pass pass1 = new PostChainConfig.Pass(
                SCREENQUAD, SYNTHWAVE_FSH, pass1Inputs, SWAP, pass1Uniforms);

        // Pass 2: blit swap -> main.
        List<PostChainConfig.Input> pass2Inputs = List.of(
                new PostChainConfig.TargetInput("In", SWAP, false, false));
        // A modulate of all ones makes the blit copy swap to main unchanged.
        Map<String, List<UniformValue>> pass2Uniforms = Map.of(
                "BlitConfig", List.of(uval("ColorModulate", "vec4", floats(1f, 1f, 1f, 1f))));
        PostChainConfig.Pass pass2 = new PostChainConfig.Pass(
                SCREENQUAD, BLIT_FSH, pass2Inputs, PostChain.MAIN_TARGET_ID, pass2Uniforms);

        return new PostChainConfig(
                Map.of(SWAP, new PostChainConfig.InternalTarget(Optional.empty(), Optional.empty(), false, 0)),
                List.of(pass1, pass2));
    }

    private static UniformValue uval(String name, String type, JsonElement value) {
        JsonObject obj = new JsonObject();
        obj.addProperty("name", name);
        obj.addProperty("type", type);
        obj.add("value", value);
        // The IllegalStateException thrown here is caught in addToFrame, so a bad uniform logs an
        // error and skips the frame.
        return UniformValue.CODEC.parse(JsonOps.INSTANCE, obj)
                .result()
                .orElseThrow(() -> new IllegalStateException(
                        "Failed to parse uniform " + name + " of type " + type));
    }

    private static JsonArray floats(float... values) {
        JsonArray arr = new JsonArray(values.length);
        for (float v : values) {
            arr.add(v);
        }
        return arr;
    }

    /**
     * Serializes a JOML (column-major) matrix to a 16-float array in
     * row-major order for the JSON uniform.
     */
    private static JsonArray rowMajor(Matrix4f m) {
        // JOML fills the array column by column, so element (row r, col k) is at c[k * 4 + r].
        float[] c = m.get(new float[16]);
        // Reads the array with a stride of 4 to emit it row by row, e.g. row 0 is c[0], c[4],
        // c[8], c[12].
        return floats(c[0], c[4], c[8], c[12],
                c[1], c[5], c[9], c[13],
                c[2], c[6], c[10], c[14],
                c[3], c[7], c[11], c[15]);
    }

    /** No-op shim kept for the API; the post chain does all GPU work. */
    public static Object ensureShader() {
        // Always returns null.
        return null;
    }

    /** No-op shim: GPU work happens in {@link #addToFrame}, not here. */
    public static void render(PoseStack poseStack,
                              Matrix4f projectionMatrix) {}

    public static void startShader() {
        isSynthwaveEnabled = true;
        // Restarting resets both the animation time and the fade back to 0.
        animationStartTime = System.currentTimeMillis();
        LOGGER.info("Synthwave shader STARTED (26.1 post_effect chain, per-frame uniforms)");
    }

    public static void stopShader() {
        isSynthwaveEnabled = false;
        LOGGER.info("Synthwave shader STOPPED");
    }

    public static boolean isShaderActive() {
        return isSynthwaveEnabled;
    }
}
