// Stand-in for Minecraft's multi-buffer source: one buffer per render type; ending a batch sets up the
// type's state and logs the draw.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.VertexConsumer;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.class_1921;
import net.minecraft.class_4588;
import net.minecraft.class_4597;

public interface MultiBufferSource extends class_4597 {
    /** getBuffer */
    VertexConsumer m_6299_(RenderType type);

    @Override
    default class_4588 getBuffer(class_1921 type) { return m_6299_((RenderType) type); }

    class BufferSource extends class_4597.class_4598 implements MultiBufferSource {
        protected final Map<RenderType, BufferBuilder> builders = new LinkedHashMap<>();

        /**
         * The fallback builder is ignored: each type not in the fixed map gets its own builder.
         * The game shares the fallback among such types and ends one type's batch when another
         * claims it.
         */
        public BufferSource(BufferBuilder fallback, Map<RenderType, BufferBuilder> fixed) { builders.putAll(fixed); }

        @Override
        public VertexConsumer m_6299_(RenderType type) {
            BufferBuilder builder = builders.computeIfAbsent(type, t -> new BufferBuilder(256));
            if (!builder.m_85732_()) builder.m_166779_(type.mode(), type.format());
            return builder;
        }

        /** endBatch: every type */
        public void m_109911_() { for (RenderType type : builders.keySet()) m_109912_(type); }

        /** endBatch(type) */
        public void m_109912_(RenderType type) {
            BufferBuilder builder = builders.get(type);
            if (builder == null || !builder.m_85732_()) return;
            BufferBuilder.RenderedBuffer buffer = builder.m_231175_();
            if (buffer.m_231182_()) return;
            type.m_110185_();
            RenderSystem.draw(type.toString(), buffer);
            type.m_110188_();
        }

        @Override
        public void method_22993() { m_109911_(); }
    }
}
