package com.calrevik.shizuku.client.tooltip;

import com.mojang.blaze3d.platform.NativeImage;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.resources.Identifier;

/**
 * Draws a rounded-rectangle panel (optionally with a border-gradient ring) into
 * a runtime {@link DynamicTexture}, so we can render the tooltip background and
 * its border gradient as a single, perfectly-rounded textured blit.
 *
 * <p>Generated textures are cached by size+parameters and registered once, so
 * calling {@link #get} every frame is cheap.
 *
 * <p>The raster is generated at the <b>current GUI scale</b> (the backing GL
 * texture is physical pixels), so the panel stays crisp — and its corners stay
 * smooth — at any UI scale. {@link #get} returns the scaled texture id and
 * {@link #getTexSize} its full texel size; the caller must blit with those
 * (rather than the logical GUI size) and the regions map 1:1 with no
 * downscaling/filtering.
 */
public final class DynamicRoundedPanel {

    /**
     * When full, the map is emptied at once rather than trimmed and its textures are released; a
     * dropped key is rebuilt and registered under a new id on its next request.
     */
    private static final int MAX_CACHE = 48;
    private static final Map<Long, Identifier> CACHE = new HashMap<>();
    private static int counter = 0;

    private DynamicRoundedPanel() {}

    /** Current GUI scale factor (capped to >= 1). */
    private static int currentScale() {
        // Any failure reading the window falls back to scale 1, so the raster is then built at
        // logical size.
        try {
            return Math.max(1, Minecraft.getInstance().getWindow().getGuiScale());
        } catch (Exception e) {
            return 1;
        }
    }

    /**
     * Returns a registered texture for a rounded panel.
     *
     * @param w            logical (GUI-scaled) width in pixels
     * @param h            logical (GUI-scaled) height in pixels
     * @param radius       corner radius in pixels
     * @param borderWidth  ring thickness in pixels (0 = no border)
     * @param fill         fill color, ARGB
     * @param borderColors gradient stops for the ring (cycled); null/empty = no ring is drawn
     */
    public static Identifier get(int w, int h, float radius, float borderWidth, int fill, List<Integer> borderColors) {
        int scale = currentScale();
        return getScaled(w, h, radius, borderWidth, fill, borderColors, scale);
    }

    /**
     * Full texel size of the texture returned by {@link #get} for the given
     * logical size, as {@code [texWidth, texHeight]}. Use this as both
     * {@code texWidth}/{@code texHeight} and {@code textureWidth}/{@code textureHeight}
     * to 1:1-map the scaled raster.
     */
    public static int[] getTexSize(int w, int h) {
        int scale = currentScale();
        return new int[]{w * scale, h * scale};
    }

    private static Identifier getScaled(int w, int h, float radius, float borderWidth, int fill, List<Integer> borderColors, int scale) {
        int[] bcArr = borderColors == null ? new int[0]
                : borderColors.stream().mapToInt(Integer::intValue).toArray();
        // Scale is part of the key, so a GUI scale change builds new textures. Radius and border
        // are kept to quarter pixels (12f gives 48, 2f gives 8), and the stop list enters only
        // through its hash.
        long key = ((long) scale << 56) ^ ((long) w << 42) ^ ((long) h << 26)
                ^ ((long) (radius * 4) << 18) ^ ((long) (borderWidth * 4) << 10)
                ^ ((long) fill & 0xFFFFFFFFL) ^ Arrays.hashCode(bcArr);
        Identifier existing = CACHE.get(key);
        if (existing != null) return existing;

        // Built in physical pixels: at scale 3 a 100×40 panel with radius 12 becomes a 300×120
        // raster with radius 36.
        Identifier id = build(w * scale, h * scale, radius * scale, borderWidth * scale, fill, bcArr);
        if (CACHE.size() >= MAX_CACHE) {
            CACHE.values().forEach(Minecraft.getInstance().getTextureManager()::release);
            CACHE.clear();
        }
        CACHE.put(key, id);
        return id;
    }

    private static Identifier build(int w, int h, float radius, float borderWidth, int fill, int[] borderColors) {
        NativeImage image = new NativeImage(w, h, true);

        // The radius is capped at half the shorter side so opposite corners never overlap: 36 on a
        // 300×60 raster becomes 30.
        float outerR = Math.max(0f, Math.min(radius, Math.min(w, h) * 0.5f));
        // Shrinking the radius by the border keeps the ring equally thick around the corners and
        // keeps innerR within half the inner box, as sdRoundRect needs.
        float innerR = Math.max(0f, outerR - borderWidth);
        float innerW = w - borderWidth * 2f;
        float innerH = h - borderWidth * 2f;

        // Without this, stops given as 0xRRGGBB with alpha 0 would not show at all.
        int[] bcOpaque = new int[borderColors.length];
        for (int i = 0; i < borderColors.length; i++) {
            bcOpaque[i] = opaque(borderColors[i]);
        }

        for (int py = 0; py < h; py++) {
            for (int px = 0; px < w; px++) {
                float fx = px + 0.5f;
                float fy = py + 0.5f;

                float dOuter = sdRoundRect(fx, fy, w, h, outerR);
                // Coverage runs from 1 half a pixel inside the edge to 0 half a pixel outside,
                // giving a one-pixel antialiased band.
                float outerCov = clamp01(0.5f - dOuter);

                float innerCov = 0f;
                if (innerW > 0f && innerH > 0f) {
                    float dInner = sdRoundRect(fx - borderWidth, fy - borderWidth, innerW, innerH, innerR);
                    innerCov = clamp01(0.5f - dInner);
                }

                float ringCov = Math.max(0f, outerCov - innerCov);

                // The ring goes down first and the fill over it, so along the inner edge the fill
                // hides the ring in proportion to its coverage. A fill with alpha 0 leaves the
                // interior transparent.
                int color = 0;
                if (ringCov > 0f && bcOpaque.length > 0) {
                    int ring = borderColorAt(fx, fy, w, h, bcOpaque);
                    color = blend(color, ring, ringCov);
                }
                if (innerCov > 0f) {
                    color = blend(color, fill, innerCov);
                }

                image.setPixelABGR(px, py, toAbgr(color));
            }
        }

        Identifier id = Identifier.fromNamespaceAndPath("shizuku", "dynamic/panel_" + (counter++));
        Minecraft.getInstance().getTextureManager().register(
                id, new DynamicTexture(() -> "shizuku panel", image));
        return id;
    }

    /** Signed distance to a rounded rect centered in a w×h box with corner radius r. */
    private static float sdRoundRect(float px, float py, float w, float h, float r) {
        float qx = Math.abs(px - w * 0.5f) - (w * 0.5f - r);
        float qy = Math.abs(py - h * 0.5f) - (h * 0.5f - r);
        float ax = Math.max(qx, 0f);
        float ay = Math.max(qy, 0f);
        // Negative inside, zero on the edge, positive outside. Requires r to be at most half of w
        // and h.
        return (float) Math.sqrt(ax * ax + ay * ay) + Math.min(Math.max(qx, qy), 0f) - r;
    }

    private static float clamp01(float v) {
        return v < 0f ? 0f : (Math.min(v, 1f));
    }

    /** Picks a border gradient color for the pixel based on its angle around the panel. */
    private static int borderColorAt(float px, float py, int w, int h, int[] bc) {
        double angle = Math.atan2(py - h * 0.5f, px - w * 0.5f);
        // Stops take equal angles around the centre, not equal edge lengths, starting left of
        // centre and running clockwise on screen.
        double t = (angle + Math.PI) / (Math.PI * 2.0); // [0,1]
        float scaled = (float) (t * bc.length);
        // At t = 1 the modulo wraps to stop 0, and the last stop blends back into the first. With
        // 4 stops, t = 0.3 gives 1.2, so stops 1 and 2 are mixed 80/20.
        int i0 = (int) Math.floor(scaled) % bc.length;
        int i1 = (i0 + 1) % bc.length;
        float f = scaled - (float) Math.floor(scaled);
        return lerpColor(bc[i0], bc[i1], f);
    }

    private static int lerpColor(int c1, int c2, float t) {
        int a1 = c1 >>> 24 & 255, r1 = c1 >> 16 & 255, g1 = c1 >> 8 & 255, b1 = c1 & 255;
        int a2 = c2 >>> 24 & 255, r2 = c2 >> 16 & 255, g2 = c2 >> 8 & 255, b2 = c2 & 255;
        int r = (int) (r1 + (r2 - r1) * t);
        int g = (int) (g1 + (g2 - g1) * t);
        int b = (int) (b1 + (b2 - b1) * t);
        int a = (int) (a1 + (a2 - a1) * t);
        return (a << 24) | (r << 16) | (g << 8) | b;
    }

    /** Source-over blend of src (scaled by coverage) over dst, ARGB. */
    private static int blend(int dst, int src, float coverage) {
        // Straight (non-premultiplied) alpha. Coverage scales only the source alpha, and results
        // are truncated, not rounded.
        float sa = ((src >>> 24) & 0xFF) / 255f * coverage;
        if (sa <= 0f) return dst;
        float da = ((dst >>> 24) & 0xFF) / 255f;
        float outA = sa + da * (1f - sa);
        if (outA <= 0f) return 0;

        float sr = ((src >> 16) & 0xFF) / 255f;
        float sgr = ((src >> 8) & 0xFF) / 255f;
        float sb = (src & 0xFF) / 255f;
        float dr = ((dst >> 16) & 0xFF) / 255f;
        float dgr = ((dst >> 8) & 0xFF) / 255f;
        float db = (dst & 0xFF) / 255f;

        float r = (sr * sa + dr * da * (1f - sa)) / outA;
        float gg = (sgr * sa + dgr * da * (1f - sa)) / outA;
        float b = (sb * sa + db * da * (1f - sa)) / outA;

        return ((int) (outA * 255f) << 24)
                | ((int) (r * 255f) << 16)
                | ((int) (gg * 255f) << 8)
                | (int) (b * 255f);
    }

    /** Colors given with 0 alpha are made fully opaque; other alphas are kept. */
    private static int opaque(int c) {
        if ((c >>> 24) == 0) return 0xFF000000 | (c & 0x00FFFFFF);
        return (c & 0xFF000000) | (c & 0x00FFFFFF);
    }

    /** ARGB -> ABGR (NativeImage.setPixelABGR expects ABGR). */
    private static int toAbgr(int argb) {
        int a = (argb >>> 24) & 0xFF;
        int r = (argb >>> 16) & 0xFF;
        int g = (argb >>> 8) & 0xFF;
        int b = argb & 0xFF;
        return (a << 24) | (b << 16) | (g << 8) | r;
    }
}
