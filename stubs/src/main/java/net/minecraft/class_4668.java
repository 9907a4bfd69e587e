// Stand-in for the intermediary name of RenderStateShard: a named piece of render state with a set-up
// and a clear action (class_5942 shader, class_4685 transparency, class_4672 depth test,
// class_4671 cull, class_4686 write mask).
package net.minecraft;

import com.mojang.blaze3d.systems.RenderSystem;
import java.util.function.Supplier;

public class class_4668 {
    protected final String name;
    private final Runnable setupState;
    private final Runnable clearState;

    public class_4668(String name, Runnable setupState, Runnable clearState) {
        this.name = name;
        this.setupState = setupState;
        this.clearState = clearState;
    }

    /** The slot of a composite state this shard fills. */
    public String slot() { return getClass().getSimpleName(); }

    /** startDrawing (setupRenderState) */
    public void method_23516() { setupState.run(); }

    /** endDrawing (clearRenderState) */
    public void method_23518() { clearState.run(); }

    @Override
    public String toString() { return name; }

    /** TRANSLUCENT_TRANSPARENCY */
    public static final class_4685 field_21370 = new class_4685("translucent_transparency", () -> { RenderSystem.enableBlend(); RenderSystem.defaultBlendFunc(); }, RenderSystem::disableBlend);
    /** LEQUAL_DEPTH_TEST */
    public static final class_4672 field_21346 = new class_4672("<=", 515);
    /** DISABLE_CULLING */
    public static final class_4671 field_21345 = new class_4671(false);
    /** COLOR_MASK */
    public static final class_4686 field_21350 = new class_4686(true, false);

    public static class class_5942 extends class_4668 {
        public class_5942(Supplier<? extends class_5944> shader) {
            super("shader", () -> RenderSystem.setShaderProgram(shader.get()), () -> {});
        }

        @Override
        public String slot() { return "shader"; }
    }

    public static class class_4685 extends class_4668 {
        public class_4685(String name, Runnable setup, Runnable clear) { super(name, setup, clear); }

        @Override
        public String slot() { return "transparency"; }
    }

    public static class class_4672 extends class_4668 {
        public class_4672(String name, int func) {
            super("depth_test", () -> { if (func != 519) { RenderSystem.enableDepthTest(); RenderSystem.depthFunc(func); } }, () -> { if (func != 519) { RenderSystem.disableDepthTest(); RenderSystem.depthFunc(515); } });
        }

        @Override
        public String slot() { return "depth_test"; }
    }

    public static class class_4671 extends class_4668 {
        public class_4671(boolean cull) {
            super("cull", () -> { if (!cull) RenderSystem.disableCull(); }, () -> { if (!cull) RenderSystem.enableCull(); });
        }

        @Override
        public String slot() { return "cull"; }
    }

    public static class class_4686 extends class_4668 {
        public class_4686(boolean color, boolean depth) {
            // The colour flag is ignored here, while the game's write-mask shard, given false,
            // also turns colour writes off in setup and back on in clear.
            super("write_mask_state", () -> { if (!depth) RenderSystem.depthMask(false); }, () -> { if (!depth) RenderSystem.depthMask(true); });
        }

        @Override
        public String slot() { return "write_mask"; }
    }
}
