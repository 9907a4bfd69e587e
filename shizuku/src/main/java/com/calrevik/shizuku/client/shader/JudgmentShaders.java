/*
 * Builds three lazily cached render types for the judgment domain and rift effects, each pairing a
 * custom shader with the entity pipeline snippet and the items atlas. The public getters share one
 * builder, which differs only in shader, name and whether translucent blending is on; the
 * offscreen rift reuses the rift shader without blending.
 */
package com.calrevik.shizuku.client.shader;

import com.calrevik.shizuku.shizuku;
import com.mojang.blaze3d.pipeline.BlendFunction;
import com.mojang.blaze3d.pipeline.ColorTargetState;
import com.mojang.blaze3d.pipeline.DepthStencilState;
import com.mojang.blaze3d.pipeline.RenderPipeline;
import com.mojang.blaze3d.platform.CompareOp;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.util.Optional;

import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.client.renderer.rendertype.RenderSetup;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.resources.Identifier;

/**
 * 专属 shader RenderType：领域 + 裂缝。着色器位于 {@code core/judgment_*}，采样 items 图集。
 * <p>{@link #domain} 与 {@link #rift} 使用半透明混合；{@link #riftOffscreen} 使用同一裂缝 shader，但不混合。
 */
public final class JudgmentShaders {
    private JudgmentShaders() {
    }

    /**
     * Each identifier names both the vertex and the fragment shader, so each shader pair must
     * share one base path.
     */
    private static final Identifier DOMAIN_SHADER =
            shizuku.prefix("core/judgment_domain");
    private static final Identifier RIFT_SHADER =
            shizuku.prefix("core/judgment_rift");

    // 首次使用时创建。
    private static RenderType domainType, riftType, riftOffscreenType;

    public static RenderType domain() {
        // Built on the first call and returned from the cache afterwards, so each pipeline is
        // created once.
        if (domainType == null) domainType = build(DOMAIN_SHADER, "judgment_domain", true);
        return domainType;
    }

    public static RenderType rift() {
        if (riftType == null) riftType = build(RIFT_SHADER, "judgment_rift", true);
        return riftType;
    }

    /** 同裂缝 shader，但不混合。 */
    public static RenderType riftOffscreen() {
        if (riftOffscreenType == null)
            riftOffscreenType = build(RIFT_SHADER, "judgment_rift_offscreen", false);
        return riftOffscreenType;
    }

    /**
     * Starts from the entity snippet, then overrides the shaders, culling, vertex format, depth
     * and color target; with culling off, both faces of each triangle are drawn.
     */
    private static RenderType build(Identifier shader, String name, boolean blend) {
        RenderPipeline pipeline = RenderPipeline.builder(RenderPipelines.ENTITY_SNIPPET)
                .withLocation(shizuku.prefix("pipeline/" + name))
                .withVertexShader(shader)
                .withFragmentShader(shader)
                .withCull(false)
                .withVertexFormat(DefaultVertexFormat.ENTITY, VertexFormat.Mode.TRIANGLES)
                // 深度测试开启，不写深度。
                .withDepthStencilState(new DepthStencilState(CompareOp.LESS_THAN_OR_EQUAL, false))
                // blend：半透明混合；!blend：不混合。
                .withColorTargetState(blend
                        ? new ColorTargetState(Optional.of(BlendFunction.TRANSLUCENT), 7)
                        : new ColorTargetState(Optional.empty(), 15))
                .build();
        // shader 采样 Sampler0 = items 图集。
        RenderSetup setup = RenderSetup.builder(pipeline)
                .withTexture("Sampler0", TextureAtlas.LOCATION_ITEMS)
                .useLightmap()
                .useOverlay()
                .createRenderSetup();
        // The render type name gets a "shizuku_" prefix, so "judgment_rift" becomes
        // "shizuku_judgment_rift", while the pipeline location above is "pipeline/judgment_rift"
        // passed through shizuku.prefix.
        return RenderType.create("shizuku_" + name, setup);
    }
}
