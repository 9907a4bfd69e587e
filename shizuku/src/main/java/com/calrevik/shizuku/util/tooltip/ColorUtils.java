package com.calrevik.shizuku.util.tooltip;

import java.awt.Color;
import java.util.List;

/** RGB colour arithmetic for RainbowTextUtil; colours are 0xRRGGBB. */
public final class ColorUtils {

    private ColorUtils() {}

    /** Linear blend from a (t = 0) to b (t = 1), per channel. */
    public static int interpolateColor(int a, int b, float t) {
        t = Math.max(0.0f, Math.min(1.0f, t));
        int r = (int) (((a >> 16) & 0xFF) + (((b >> 16) & 0xFF) - ((a >> 16) & 0xFF)) * t);
        int g = (int) (((a >> 8) & 0xFF) + (((b >> 8) & 0xFF) - ((a >> 8) & 0xFF)) * t);
        int bl = (int) ((a & 0xFF) + ((b & 0xFF) - (a & 0xFF)) * t);
        return (r << 16) | (g << 8) | bl;
    }

    /** The colour at progress (0..1) along evenly spaced stops. */
    public static int getColorFromGradient(List<Integer> colors, float progress) {
        if (colors == null || colors.isEmpty()) return 0xFFFFFF;
        if (colors.size() == 1) return colors.get(0);
        float scaled = Math.max(0.0f, Math.min(1.0f, progress)) * (colors.size() - 1);
        int index = Math.min((int) scaled, colors.size() - 2);
        return interpolateColor(colors.get(index), colors.get(index + 1), scaled - index);
    }

    public static int HSBtoRGB(float hue, float saturation, float brightness) {
        return Color.HSBtoRGB(hue, saturation, brightness) & 0xFFFFFF;
    }

    /** Scales each channel by factor, clamped to 0..255. */
    public static int adjustColorBrightness(int color, float factor) {
        int r = Math.min(255, Math.max(0, (int) (((color >> 16) & 0xFF) * factor)));
        int g = Math.min(255, Math.max(0, (int) (((color >> 8) & 0xFF) * factor)));
        int b = Math.min(255, Math.max(0, (int) ((color & 0xFF) * factor)));
        return (r << 16) | (g << 8) | b;
    }
}
