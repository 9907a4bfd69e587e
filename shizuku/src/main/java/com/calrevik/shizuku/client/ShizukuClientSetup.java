package com.calrevik.shizuku.client;

import com.calrevik.shizuku.client.shader.CosmicShaders;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.neoforged.neoforge.common.NeoForge;

/**
 * 客户端设置 - 注册各种渲染器
 */
@OnlyIn(Dist.CLIENT)
public class ShizukuClientSetup {
    
    /**
     * 注册所有客户端事件
     */
    public static void register() {
        // 注册时停渲染器
        NeoForge.EVENT_BUS.register(TimeStopRenderer.getInstance());
        // 注册时停屏幕效果
        NeoForge.EVENT_BUS.register(TimeStopScreenEffect.getInstance());
        // 注册虚空牢笼渲染器
        NeoForge.EVENT_BUS.register(VoidPrisonRenderer.getInstance());
        // 注册分层模型渲染器（Synthwave着色器）
        NeoForge.EVENT_BUS.register(SynthwaveShaderRenderer.class);
        // 注册宇宙妖刀动态着色器
        NeoForge.EVENT_BUS.register(CosmicShaders.ForgeEvents.class);
        // 宇宙妖刀自定义渲染覆盖
        NeoForge.EVENT_BUS.register(CosmicBladeRenderer.class);
        // 宇宙领域渲染
        NeoForge.EVENT_BUS.register(GalaxyFieldRenderer.class);
        // Shift+X 激活宇宙领域
        NeoForge.EVENT_BUS.register(FieldActivateInput.class);
    }
}
