// Stand-in for Minecraft's render type (Mojang names; the body is class_1921's).
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexFormat;
import java.util.Map;
import net.minecraft.class_1921;
import net.minecraft.class_4668;

public class RenderType extends class_1921 {
    public RenderType(String name, VertexFormat format, VertexFormat.Mode mode, int bufferSize, class_4688 state) {
        super(name, format, mode, bufferSize, state);
    }

    /** create */
    public static RenderType m_173215_(String name, VertexFormat format, VertexFormat.Mode mode, int bufferSize, boolean crumbling, boolean sort, CompositeState state) {
        // The crumbling and sort flags are dropped here. Minecraft keeps them to mark the type as
        // affecting crumbling and to sort its vertices on upload.
        return new RenderType(name, format, mode, bufferSize, state);
    }

    public static final class CompositeState extends class_4688 {
        CompositeState(Map<String, class_4668> shards) { super(shards); }

        /** builder */
        public static CompositeStateBuilder m_110628_() { return new CompositeStateBuilder(); }

        public static final class CompositeStateBuilder extends class_4688.class_4689 {
            /** setShaderState */
            public CompositeStateBuilder m_173292_(RenderStateShard.ShaderStateShard shard) { put(shard); return this; }

            /** setTextureState */
            public CompositeStateBuilder m_173290_(RenderStateShard.TextureStateShard shard) { put(shard); return this; }

            /** setTransparencyState */
            public CompositeStateBuilder m_110685_(RenderStateShard.TransparencyStateShard shard) { put(shard); return this; }

            /** setDepthTestState */
            public CompositeStateBuilder m_110663_(RenderStateShard.DepthTestStateShard shard) { put(shard); return this; }

            /** setCullState */
            public CompositeStateBuilder m_110661_(RenderStateShard.CullStateShard shard) { put(shard); return this; }

            /** setWriteMaskState */
            public CompositeStateBuilder m_110687_(RenderStateShard.WriteMaskStateShard shard) { put(shard); return this; }

            /** createCompositeState(outline) */
            public CompositeState m_110691_(boolean outline) { return new CompositeState(shards); }
        }
    }
}
