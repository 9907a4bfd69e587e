// Stand-in for Minecraft's buffer builder: collects the vertices a draw is made of, no GPU upload.
package com.mojang.blaze3d.vertex;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.class_287;
import net.minecraft.class_293;

/**
 * Each vertex keeps all eleven attributes whatever format begin was given, unlike Minecraft, which
 * writes only the elements its VertexFormat lists.
 */
public class BufferBuilder extends class_287 implements VertexConsumer {
    /** One finished vertex: position, ARGB colour, texture uv, packed overlay and light, normal. */
    public record Vertex(float x, float y, float z, int color, float u, float v, int overlay, int light, float nx, float ny, float nz) {}

    private final List<Vertex> vertices = new ArrayList<>();
    private VertexFormat.Mode mode;
    private VertexFormat format;
    private boolean open;
    private float x, y, z, u, v, nx, ny, nz;
    private int color = -1, overlay, light;
    private boolean pending;

    /**
     * The capacity is ignored; Minecraft allocates a native byte buffer of that size.
     */
    public BufferBuilder(int capacity) {}

    /** begin */
    public void m_166779_(VertexFormat.Mode mode, VertexFormat format) {
        if (open) throw new IllegalStateException("Already building!");
        this.mode = mode;
        this.format = format;
        this.open = true;
        vertices.clear();
    }

    @Override
    public void method_1328(class_293.class_5596 mode, class_293 format) { m_166779_((VertexFormat.Mode) mode, (VertexFormat) format); }

    /** building */
    public boolean m_85732_() { return open; }

    @Override
    public VertexConsumer m_5483_(double x, double y, double z) {
        if (!open) throw new IllegalStateException("Not building!");
        if (pending) m_5752_();
        this.x = (float) x; this.y = (float) y; this.z = (float) z;
        color = -1; u = v = 0; overlay = light = 0; nx = ny = nz = 0;
        pending = true;
        return this;
    }

    @Override
    public VertexConsumer m_6122_(int r, int g, int b, int a) { color = (a & 255) << 24 | (r & 255) << 16 | (g & 255) << 8 | b & 255; return this; }

    @Override
    public VertexConsumer m_7421_(float u, float v) { this.u = u; this.v = v; return this; }

    @Override
    public VertexConsumer m_7122_(int u, int v) { overlay = u | v << 16; return this; }

    @Override
    public VertexConsumer m_7120_(int u, int v) { light = u | v << 16; return this; }

    @Override
    public VertexConsumer m_5601_(float x, float y, float z) { nx = x; ny = y; nz = z; return this; }

    @Override
    public void m_5752_() {
        if (!pending) return;
        vertices.add(new Vertex(x, y, z, color, u, v, overlay, light, nx, ny, nz));
        pending = false;
    }

    /** end: closes the batch and hands out what was built */
    public RenderedBuffer m_231175_() {
        if (!open) throw new IllegalStateException("Not building!");
        m_5752_();
        open = false;
        return new RenderedBuffer(mode, format, List.copyOf(vertices));
    }

    /** The vertices of one finished batch. */
    public record RenderedBuffer(VertexFormat.Mode mode, VertexFormat format, List<Vertex> vertices) {
        /** isEmpty */
        public boolean m_231182_() { return vertices.isEmpty(); }
    }
}
