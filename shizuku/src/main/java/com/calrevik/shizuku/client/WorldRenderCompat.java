/*
 * Single static helper restoring the main render target and depth-test state; the class is never
 * instantiated.
 */
package com.calrevik.shizuku.client;

import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.class_310;

import org.lwjgl.opengl.GL11;

final class WorldRenderCompat {
    private WorldRenderCompat() {}

    /** 绑定主渲染目标并启用深度测试。 */
    static void bindMainTargetWithDepthTest() {
        class_310.method_1551().method_1522().method_1235(false);
        RenderSystem.enableDepthTest();
        // LEQUAL also passes fragments whose depth equals the stored value.
        RenderSystem.depthFunc(GL11.GL_LEQUAL);
    }
}
