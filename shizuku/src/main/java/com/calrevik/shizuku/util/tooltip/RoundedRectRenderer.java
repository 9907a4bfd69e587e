/*
 * Draws filled and outlined rectangles whose four corners can each have their own radius. Each
 * corner is approximated by an arc of points, and the result is emitted as coloured quads into the
 * buffer from the graphics context. boundary builds one closed point loop in the order top-left,
 * top-right, bottom-right, bottom-left. fillPolygon fans that loop out from its centre, while
 * strokeRing joins an outer loop and an inset inner loop into a band. Segment counts are clamped
 * to 2..64 before any geometry is built.
 */
package com.calrevik.shizuku.util.tooltip;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1921;
import net.minecraft.class_332;
import net.minecraft.class_4588;

import org.joml.Matrix4f;
import org.joml.Vector4i;

public final class RoundedRectRenderer {
    private static final int MIN_SEGMENTS = 2;
    private static final int MAX_SEGMENTS = 64;

    private RoundedRectRenderer() {
    }

    /**
     * Packs w as alpha, x as red, y as green and z as blue. Components are not masked, so each
     * must already be within 0..255 or it spills into the neighbouring byte.
     */
    private static int argb(Vector4i c) {
        return (c.w << 24) | (c.x << 16) | (c.y << 8) | c.z;
    }

    /**
     * Keeps arc resolution bounded, so for example 0 becomes 2 and 100 becomes 64.
     */
    private static int segments(int segments) {
        return Math.min(MAX_SEGMENTS, Math.max(MIN_SEGMENTS, segments));
    }

    private static List<float[]> boundary(
            float x,
            float y,
            float w,
            float h,
            float tl,
            float tr,
            float br,
            float bl,
            int n
    ) {
        // Radii are clamped to between zero and half the shorter side. For w=40 and h=20, maxR is
        // 10 and a requested 15 becomes 10, so two corners on the same side never overlap and the
        // loop stays convex.
        float maxR = Math.min(w, h) / 2.0f;
        tl = Math.min(Math.max(0, tl), maxR);
        tr = Math.min(Math.max(0, tr), maxR);
        br = Math.min(Math.max(0, br), maxR);
        bl = Math.min(Math.max(0, bl), maxR);
        // Each arc adds n+1 points, so the list holds 4(n+1). The shared end points of
        // neighbouring arcs form the straight edges, and a zero radius collapses that arc's points
        // onto the corner.
        List<float[]> pts = new ArrayList<>((n + 1) * 4);
        addArc(pts, x + tl, y + tl, tl, 180, 270, n);
        addArc(pts, x + w - tr, y + tr, tr, 270, 360, n);
        addArc(pts, x + w - br, y + h - br, br, 0, 90, n);
        addArc(pts, x + bl, y + h - bl, bl, 90, 180, n);
        return pts;
    }

    /**
     * Steps the angle linearly from a0 to a1 inclusive. Because screen y grows downward, 180..270
     * runs from the left side up to the top. The division needs a non-zero n, which segments()
     * guarantees.
     */
    private static void addArc(List<float[]> pts, float cx, float cy, float r, double a0, double a1, int n) {
        for (int i = 0; i <= n; i++) {
            double a = Math.toRadians(a0 + (a1 - a0) * i / n);
            pts.add(new float[]{(float) (cx + r * Math.cos(a)), (float) (cy + r * Math.sin(a))});
        }
    }

    private static void quad(
            class_4588 vc,
            Matrix4f m,
            float x0,
            float y0,
            float x1,
            float y1,
            float x2,
            float y2,
            float x3,
            float y3,
            int color
    ) {
        int r = (color >> 16) & 255;
        int g = (color >> 8) & 255;
        int b = color & 255;
        // The unsigned shift keeps alpha within 0..255 even when the top bit of the packed colour
        // is set.
        int a = color >>> 24;
        // Each vertex is placed at z 0 through the current pose matrix. Every call emits four
        // vertices, so a caller wanting a triangle repeats one of them.
        vc.method_22918(m, x0, y0, 0).method_1336(r, g, b, a).method_1344();
        vc.method_22918(m, x1, y1, 0).method_1336(r, g, b, a).method_1344();
        vc.method_22918(m, x2, y2, 0).method_1336(r, g, b, a).method_1344();
        vc.method_22918(m, x3, y3, 0).method_1336(r, g, b, a).method_1344();
    }

    private static void fillPolygon(class_332 graphics, List<float[]> pts, int color) {
        int n = pts.size();
        // Fewer than three points enclose no area.
        if (n < 3) {
            return;
        }
        Matrix4f m = graphics.method_51448().method_23760().method_23761();
        class_4588 vc = graphics.method_51450().getBuffer(class_1921.method_51784());
        // The vertex average is not the area centroid, since arc points bunch at the corners. It
        // still lies inside the convex loop, which keeps every fan triangle valid.
        float cx = 0;
        float cy = 0;
        for (float[] p : pts) {
            cx += p[0];
            cy += p[1];
        }
        cx /= n;
        cy /= n;
        // Fan out from the centroid; each quad repeats its last vertex to form a triangle.
        for (int i = 0; i < n; i++) {
            float[] start = pts.get(i);
            // The modulo wraps the last point back to the first and closes the shape.
            float[] end = pts.get((i + 1) % n);
            quad(vc, m, cx, cy, start[0], start[1], end[0], end[1], end[0], end[1], color);
        }
    }

    private static void strokeRing(class_332 graphics, List<float[]> outer, List<float[]> inner, int color) {
        // Assumes both loops hold the same number of points, with each index matching the same arc
        // position. Both come from boundary with the same n, so this holds.
        int n = Math.min(outer.size(), inner.size());
        if (n < 2) {
            return;
        }
        Matrix4f m = graphics.method_51448().method_23760().method_23761();
        class_4588 vc = graphics.method_51450().getBuffer(class_1921.method_51784());
        for (int i = 0; i < n; i++) {
            float[] o0 = outer.get(i);
            float[] o1 = outer.get((i + 1) % n);
            float[] i0 = inner.get(i);
            float[] i1 = inner.get((i + 1) % n);
            quad(vc, m, o0[0], o0[1], o1[0], o1[1], i1[0], i1[1], i0[0], i0[1], color);
        }
    }

    public static void renderRoundedRect(
            class_332 graphics,
            float x,
            float y,
            float width,
            float height,
            float topLeft,
            float topRight,
            float bottomRight,
            float bottomLeft,
            Vector4i color,
            int segments
    ) {
        // Non-positive sizes draw nothing.
        if (width <= 0 || height <= 0) {
            return;
        }
        fillPolygon(
                graphics,
                boundary(x, y, width, height, topLeft, topRight, bottomRight, bottomLeft, segments(segments)),
                argb(color)
        );
    }

    public static void renderRoundedRectGradient(
            class_332 graphics,
            float x,
            float y,
            float width,
            float height,
            float topLeft,
            float topRight,
            float bottomRight,
            float bottomLeft,
            GradientConfig gradient,
            Vector4i fallbackColor,
            int segments,
            class_1921 renderType
    ) {
        renderRoundedRect(graphics, x, y, width, height, topLeft, topRight, bottomRight, bottomLeft, fallbackColor, segments);
    }

    public static void renderRoundedRectBorder(
            class_332 graphics,
            float x,
            float y,
            float width,
            float height,
            float topLeft,
            float topRight,
            float bottomRight,
            float bottomLeft,
            float borderWidth,
            Vector4i color,
            int segments
    ) {
        if (width <= 0 || height <= 0) {
            return;
        }
        // The border is at least one unit thick.
        float b = Math.max(1, borderWidth);
        // When the border would leave no interior, for example width 3 with b 2, the truncated
        // integer box is passed to graphics.method_25294 instead of building rings.
        if (width <= 2 * b || height <= 2 * b) {
            graphics.method_25294((int) x, (int) y, (int) (x + width), (int) (y + height), argb(color));
            return;
        }
        int n = segments(segments);
        List<float[]> outer = boundary(x, y, width, height, topLeft, topRight, bottomRight, bottomLeft, n);
        // Insetting by b and shrinking each radius by b keeps the arcs concentric. An outer radius
        // of 6 centred at x+6 gives an inner radius of 4 centred at x+2+4, so the band stays b
        // wide around the corners.
        List<float[]> inner = boundary(
                x + b,
                y + b,
                width - 2 * b,
                height - 2 * b,
                Math.max(0, topLeft - b),
                Math.max(0, topRight - b),
                Math.max(0, bottomRight - b),
                Math.max(0, bottomLeft - b),
                n
        );
        strokeRing(graphics, outer, inner, argb(color));
    }

    public static void renderRoundedRectBorderGradient(
            class_332 graphics,
            float x,
            float y,
            float width,
            float height,
            float topLeft,
            float topRight,
            float bottomRight,
            float bottomLeft,
            float borderWidth,
            GradientConfig gradient,
            Vector4i fallbackColor,
            int segments
    ) {
        // Delegates to the solid border using fallbackColor.
        renderRoundedRectBorder(
                graphics,
                x,
                y,
                width,
                height,
                topLeft,
                topRight,
                bottomRight,
                bottomLeft,
                borderWidth,
                fallbackColor,
                segments
        );
    }
}
