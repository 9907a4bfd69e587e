package com.calrevik.shizuku.util.tooltip;

import java.util.List;

/**
 * Settings for a colour gradient drawn by RoundedRectRenderer: the colours to pass through, how fast
 * the gradient moves, how it is laid out and whether it moves at all.
 */
public class GradientConfig {
    /**
     * BORDER_CIRCULAR runs the colours once around the border, so a list that ends on its first
     * colour closes without a seam.
     */
    public enum GradientType {
        BORDER_CIRCULAR
    }

    private final List<Integer> colors;
    private final float speed;
    private final GradientType type;
    private final boolean animated;

    public GradientConfig(List<Integer> colors, float speed, GradientType type, boolean animated) {
        this.colors = colors;
        this.speed = speed;
        this.type = type;
        this.animated = animated;
    }

    public List<Integer> getColors() {
        return colors;
    }

    public float getSpeed() {
        return speed;
    }

    public GradientType getType() {
        return type;
    }

    public boolean isAnimated() {
        return animated;
    }
}
