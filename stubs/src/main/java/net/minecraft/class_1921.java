// Stand-in for the intermediary name of RenderType, which holds the body: a named vertex format, primitive
// mode and composite state (class_4688) whose shards set up and clear the render state around a batch.
package net.minecraft;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.VertexFormat;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.RenderStateShard;
import net.minecraft.client.renderer.RenderType;

public class class_1921 extends RenderStateShard {
    private static RenderType gui;
    protected final class_293 format;
    protected final class_293.class_5596 mode;
    protected final int bufferSize;
    protected final class_4688 state;

    protected class_1921(String name, class_293 format, class_293.class_5596 mode, int bufferSize, class_4688 state) {
        super(name, state::setup, state::clear);
        this.format = format;
        this.mode = mode;
        this.bufferSize = bufferSize;
        this.state = state;
    }

    /** of(name, format, mode, bufferSize, crumbling, translucent, state) */
    public static class_1921 method_24049(String name, class_293 format, class_293.class_5596 mode, int bufferSize, boolean crumbling, boolean sort, class_4688 state) {
        // The crumbling and sort flags are dropped here, while the game's RenderType keeps both
        // and sorts translucent quads before upload when sort is set.
        return new RenderType(name, (VertexFormat) format, (VertexFormat.Mode) mode, bufferSize, state);
    }

    /** getGui: untextured position-colour quads */
    public static class_1921 method_51784() {
        if (gui == null) gui = RenderType.m_173215_("gui", DefaultVertexFormat.f_85815_, VertexFormat.Mode.QUADS, 256, false, false,
                RenderType.CompositeState.m_110628_().m_173292_(new RenderStateShard.ShaderStateShard(GameRenderer::m_172811_)).m_110685_(f_110139_).m_110663_(f_110113_).m_110691_(false));
        return gui;
    }

    public VertexFormat format() { return (VertexFormat) format; }

    public VertexFormat.Mode mode() { return (VertexFormat.Mode) mode; }

    /** MultiPhaseParameters (CompositeState); class_4689 is its builder. */
    public static class class_4688 {
        protected final Map<String, class_4668> shards;

        protected class_4688(Map<String, class_4668> shards) { this.shards = new LinkedHashMap<>(shards); }

        public Map<String, class_4668> shards() { return shards; }

        void setup() { shards.values().forEach(class_4668::method_23516); }

        void clear() { shards.values().forEach(class_4668::method_23518); }

        /** builder */
        public static class_4689 method_23598() { return new class_4689(); }

        /**
         * Its build method ignores the outline flag, while the game's builder uses that flag to
         * decide whether the type affects entity outlines.
         */
        public static class class_4689 {
            protected final Map<String, class_4668> shards = new LinkedHashMap<>();

            protected class_4689 put(class_4668 shard) { shards.put(shard.slot(), shard); return this; }

            /** program */
            public class_4689 method_34578(class_4668.class_5942 shader) { return put(shader); }

            /** transparency */
            public class_4689 method_23615(class_4668.class_4685 transparency) { return put(transparency); }

            /** depthTest */
            public class_4689 method_23604(class_4668.class_4672 depth) { return put(depth); }

            /** cull */
            public class_4689 method_23603(class_4668.class_4671 cull) { return put(cull); }

            /** writeMaskState */
            public class_4689 method_23616(class_4668.class_4686 mask) { return put(mask); }

            /** build(affectsOutline) */
            public class_4688 method_23617(boolean outline) { return new class_4688(shards); }
        }
    }
}
