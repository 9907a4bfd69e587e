// Stand-in for Minecraft's render target: a size and texture ids, no GPU memory.
package com.mojang.blaze3d.pipeline;

import net.minecraft.class_276;

public class RenderTarget extends class_276 {
    private static RenderTarget bound;
    /** width, height */
    public int f_83915_, f_83916_;
    private final int depthId;

    public RenderTarget(int width, int height, int colorId, int depthId) {
        this.f_83915_ = width;
        this.f_83916_ = height;
        this.depthId = depthId;
    }

    /** bindWrite */
    public void m_83947_(boolean viewport) { bound = this; }

    @Override
    public void method_1235(boolean viewport) { m_83947_(viewport); }

    public static RenderTarget bound() { return bound; }

    /** getDepthTextureId */
    public int m_83980_() { return depthId; }
}
