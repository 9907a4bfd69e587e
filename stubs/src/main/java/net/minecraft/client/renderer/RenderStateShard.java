// Stand-in for Minecraft's render state shard (Mojang names); the set-up and clear bodies are class_4668's.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.systems.RenderSystem;
import java.util.function.Supplier;
import net.minecraft.class_4668;
import net.minecraft.resources.ResourceLocation;

/**
 * The texture and write-mask shards below do less than Minecraft's; the comments on them say how.
 */
public class RenderStateShard extends class_4668 {
    public RenderStateShard(String name, Runnable setupState, Runnable clearState) { super(name, setupState, clearState); }

    /** setupRenderState */
    public void m_110185_() { super.method_23516(); }

    /** clearRenderState */
    public void m_110188_() { super.method_23518(); }

    @Override
    public void method_23516() { m_110185_(); }

    @Override
    public void method_23518() { m_110188_(); }

    /** NO_CULL */
    protected static final CullStateShard f_110110_ = new CullStateShard(false);
    /** LEQUAL_DEPTH_TEST */
    protected static final DepthTestStateShard f_110113_ = new DepthTestStateShard("<=", 515);
    /** COLOR_WRITE */
    protected static final WriteMaskStateShard f_110115_ = new WriteMaskStateShard(true, false);
    /** LIGHTNING_TRANSPARENCY */
    protected static final TransparencyStateShard f_110136_ = new TransparencyStateShard("lightning_transparency",
            () -> { RenderSystem.enableBlend(); RenderSystem.blendFunc(com.mojang.blaze3d.platform.GlStateManager.SourceFactor.SRC_ALPHA, com.mojang.blaze3d.platform.GlStateManager.DestFactor.ONE); },
            () -> { RenderSystem.disableBlend(); RenderSystem.defaultBlendFunc(); });
    /** TRANSLUCENT_TRANSPARENCY */
    protected static final TransparencyStateShard f_110139_ = new TransparencyStateShard("translucent_transparency",
            () -> { RenderSystem.enableBlend(); RenderSystem.defaultBlendFunc(); }, RenderSystem::disableBlend);

    public static class ShaderStateShard extends RenderStateShard {
        public ShaderStateShard(Supplier<ShaderInstance> shader) { super("shader", () -> RenderSystem.setShaderProgram(shader.get()), () -> {}); }

        @Override
        public String slot() { return "shader"; }
    }

    public static class TextureStateShard extends RenderStateShard {
        public TextureStateShard(ResourceLocation texture, boolean blur, boolean mipmap) {
            // The blur and mipmap flags are ignored here. In Minecraft, this set-up first sets the
            // texture's filtering from them and then binds the texture to unit 0.
            super("texture", () -> RenderSystem.setShaderTexture(0, texture), () -> {});
        }

        @Override
        public String slot() { return "texture"; }
    }

    public static class TransparencyStateShard extends RenderStateShard {
        public TransparencyStateShard(String name, Runnable setup, Runnable clear) { super(name, setup, clear); }

        @Override
        public String slot() { return "transparency"; }
    }

    public static class DepthTestStateShard extends RenderStateShard {
        public DepthTestStateShard(String name, int func) {
            super("depth_test", () -> { if (func != 519) { RenderSystem.enableDepthTest(); RenderSystem.depthFunc(func); } }, () -> { if (func != 519) { RenderSystem.disableDepthTest(); RenderSystem.depthFunc(515); } });
        }

        @Override
        public String slot() { return "depth_test"; }
    }

    public static class CullStateShard extends RenderStateShard {
        public CullStateShard(boolean cull) { super("cull", () -> { if (!cull) RenderSystem.disableCull(); }, () -> { if (!cull) RenderSystem.enableCull(); }); }

        @Override
        public String slot() { return "cull"; }
    }

    public static class WriteMaskStateShard extends RenderStateShard {
        public WriteMaskStateShard(boolean color, boolean depth) {
            // The colour flag is ignored here. In Minecraft, a false colour flag also turns colour
            // writes off in set-up and back on in clear.
            super("write_mask_state", () -> { if (!depth) RenderSystem.depthMask(false); }, () -> { if (!depth) RenderSystem.depthMask(true); });
        }

        @Override
        public String slot() { return "write_mask"; }
    }
}
