// Stand-in for Minecraft's render system: a no-op GL state whose values stay readable, and a log of
// every draw (vertices and the state it was made with) that tests can read back.
package com.mojang.blaze3d.systems;

import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.vertex.BufferBuilder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Supplier;
import net.minecraft.class_5944;
import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.resources.ResourceLocation;
import org.joml.Matrix4f;

public class RenderSystem {
    /** One draw: where it came from, its state and its vertices. */
    public record Draw(String source, String mode, String format, String shader, String texture, float[] color,
                       boolean blend, boolean depthTest, List<BufferBuilder.Vertex> vertices, String text) {
        @Override
        public String toString() {
            return source + " " + mode + " " + format + " shader=" + shader + " tex=" + texture + " color=" + Arrays.toString(color) + " vertices=" + vertices.size() + (text == null ? "" : " text=" + text);
        }
    }

    private static final List<Draw> DRAWS = new ArrayList<>();
    private static final List<String> NOTES = new ArrayList<>();
    private static class_5944 shader;
    private static final float[] shaderColor = {1, 1, 1, 1};
    private static final ResourceLocation[] textures = new ResourceLocation[12];
    private static int activeTexture;
    private static boolean blend, depthTest;
    private static Matrix4f projection = new Matrix4f(), savedProjection = new Matrix4f();
    private static final Matrix4f modelView = new Matrix4f();

    public static void draw(String source, BufferBuilder.RenderedBuffer buffer) { draw(source, buffer, null); }

    /** Logs a draw; text is the string drawn when the draw is text. */
    public static void draw(String source, BufferBuilder.RenderedBuffer buffer, String text) {
        ResourceLocation tex = textures[0];
        DRAWS.add(new Draw(source, buffer.mode().name(), String.valueOf(buffer.format()), shader == null ? null : shader.programName(),
                tex == null ? null : tex.toString(), shaderColor.clone(), blend, depthTest, buffer.vertices(), text));
    }

    /** Every draw since the last clear. */
    public static List<Draw> draws() { return DRAWS; }

    public static void clearDraws() { DRAWS.clear(); NOTES.clear(); }

    /** Host: what else the frame showed beside its draws (fog colour, tooltip colours, player poses), one line each. */
    public static void note(String line) { NOTES.add(line); }

    public static List<String> notes() { return NOTES; }

    public static void setShader(Supplier<ShaderInstance> supplier) { shader = supplier.get(); }

    /** The program a render type's shader shard sets (either name of the shader type). */
    public static void setShaderProgram(class_5944 program) { shader = program; }

    public static void setShaderColor(float r, float g, float b, float a) {
        shaderColor[0] = r; shaderColor[1] = g; shaderColor[2] = b; shaderColor[3] = a;
    }

    public static void setShaderTexture(int unit, ResourceLocation texture) { textures[unit] = texture; }

    public static void activeTexture(int unit) { activeTexture = unit; }

    public static void bindTexture(int id) {}

    public static void enableBlend() { blend = true; }

    public static void disableBlend() { blend = false; }

    public static void defaultBlendFunc() { blendFunc(GlStateManager.SourceFactor.SRC_ALPHA, GlStateManager.DestFactor.ONE_MINUS_SRC_ALPHA); }

    public static void blendFunc(GlStateManager.SourceFactor src, GlStateManager.DestFactor dst) {}

    public static void enableDepthTest() { depthTest = true; }

    public static void disableDepthTest() { depthTest = false; }

    public static void depthFunc(int func) {}

    public static void depthMask(boolean mask) {}

    public static void enableCull() {}

    public static void disableCull() {}

    public static Matrix4f getProjectionMatrix() { return projection; }

    public static void setProjectionMatrix(Matrix4f matrix) { projection = new Matrix4f(matrix); }

    public static void backupProjectionMatrix() { savedProjection = projection; }

    public static void restoreProjectionMatrix() { projection = savedProjection; }

    public static Matrix4f getModelViewMatrix() { return modelView; }
}
