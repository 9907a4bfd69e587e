/*
 * Draws a tooltip background as one quad whose rounded shape and border come from a shader,
 * passing position, half-size, clamped corner radius, border thickness and fill and border colours
 * as uniforms. `draw` gets the shader through `ensureShader`. If no shader is available, it fills
 * a plain rectangle with the fill colour instead. The shader, its uniform handles and the failure
 * flag are static, so every call shares them, and each draw overwrites the uniform values.
 */
package com.calrevik.shizuku.util.tooltip;

import net.minecraft.class_1921;
import net.minecraft.class_278;
import net.minecraft.class_290;
import net.minecraft.class_293;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_4588;
import net.minecraft.class_4668;
import net.minecraft.class_5944;

import org.joml.Matrix4f;

/** Tooltip frame drawn with a custom shader, falling back to a plain filled rectangle. */
public final class TooltipFrameRenderer {
    public static final class_1921 TYPE = class_1921.method_24049(
            "shizuku_tooltip_frame",
            class_290.field_1592,
            class_293.class_5596.field_27382,
            1536,
            false,
            true,
            class_1921.class_4688.method_23598()
                    .method_34578(new class_4668.class_5942(TooltipFrameRenderer::ensureShader))
                    .method_23615(class_4668.field_21370)
                    .method_23604(class_4668.field_21346)
                    .method_23603(class_4668.field_21345)
                    .method_23616(class_4668.field_21350)
                    .method_23617(false)
    );

    /**
     * Non-null only after a successful creation, which also sets the five uniform handles below.
     */
    private static class_5944 shader;
    /**
     * Set when shader creation throws; from then on `ensureShader` returns null on every call and
     * creation is never retried.
     */
    private static boolean failed;
    private static class_278 uOrigin;
    private static class_278 uSize;
    private static class_278 uParams;
    private static class_278 uFill;
    private static class_278 uBorder;

    private TooltipFrameRenderer() {
    }

    /**
     * Returns the cached shader, or null once creation has failed; also returns null without
     * setting `failed` when the client or its `method_1478` value is missing, so a later call
     * tries again.
     */
    private static class_5944 ensureShader() {
        if (shader != null || failed) {
            return shader;
        }
        try {
            class_310 mc = class_310.method_1551();
            if (mc == null || mc.method_1478() == null) {
                return null; // not ready yet; retry next frame.
            }
            shader = new class_5944(mc.method_1478(), "tooltip_frame", class_290.field_1592);
            uOrigin = shader.method_35785("u_Origin");
            uSize = shader.method_35785("u_Size");
            uParams = shader.method_35785("u_Params");
            uFill = shader.method_35785("u_Fill");
            uBorder = shader.method_35785("u_Border");
        } catch (Exception e) {
            failed = true;
            return null;
        }
        return shader;
    }

    public static void draw(class_332 graphics, int x, int y, int width, int height, float radius, float thickness, int fill, int border) {
        // A non-positive width or height draws nothing, not even the fallback.
        if (width <= 0 || height <= 0) {
            return;
        }
        if (ensureShader() == null) {
            // Skips a fully transparent fill: 0x00FFFFFF has a zero top byte, while 0x80000000 is
            // drawn.
            if (fill >>> 24 != 0) {
                graphics.method_25294(x, y, x + width, y + height, fill);
            }
            return;
        }

        uOrigin.method_1254(x, y, 0.0f, 0.0f);
        // Half extents: a 100 by 40 frame gives 50 and 20.
        uSize.method_1254(width * 0.5f, height * 0.5f, 0.0f, 0.0f);
        // Clamps the radius to half the shorter side: radius 30 on 100 by 40 becomes min(30, 20) =
        // 20.
        uParams.method_1254(Math.min(radius, Math.min(width, height) * 0.5f), thickness, 0.0f, 0.0f);
        uFill.method_1254(red(fill), green(fill), blue(fill), alpha(fill));
        uBorder.method_1254(red(border), green(border), blue(border), alpha(border));

        Matrix4f matrix = graphics.method_51448().method_23760().method_23761();
        class_4588 vc = graphics.method_51450().getBuffer(TYPE);
        vc.method_22918(matrix, x, y, 0.0f);
        vc.method_22918(matrix, x, y + height, 0.0f);
        vc.method_22918(matrix, x + width, y + height, 0.0f);
        vc.method_22918(matrix, x + width, y, 0.0f);
        graphics.method_51452();
    }

    /**
     * Each channel helper takes one byte of ARGB and scales it to 0..1, e.g. red of 0xFF336699 is
     * 0x33 = 51, giving 0.2.
     */
    private static float red(int argb) {
        return ((argb >> 16) & 255) / 255.0f;
    }

    private static float green(int argb) {
        return ((argb >> 8) & 255) / 255.0f;
    }

    private static float blue(int argb) {
        return (argb & 255) / 255.0f;
    }

    private static float alpha(int argb) {
        // The unsigned shift keeps alpha 0xFF at 255 (1.0) rather than a negative value.
        return (argb >>> 24) / 255.0f;
    }
}
