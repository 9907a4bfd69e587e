// Stand-in for Minecraft's vertex buffer object: keeps the uploaded vertices and draws them on request.
package com.mojang.blaze3d.vertex;

import com.mojang.blaze3d.systems.RenderSystem;
import net.minecraft.client.renderer.ShaderInstance;
import java.util.ArrayList;
import java.util.List;
import org.joml.Matrix4f;
import org.joml.Vector4f;

public class VertexBuffer implements AutoCloseable {
    private static VertexBuffer bound;
    private BufferBuilder.RenderedBuffer data;
    private boolean closed;

    public VertexBuffer(Usage usage) {}

    /** bind */
    public void m_85921_() { bound = this; }

    /** unbind */
    public static void m_85931_() { bound = null; }

    /** upload */
    public void m_231221_(BufferBuilder.RenderedBuffer buffer) {
        if (closed) throw new IllegalStateException("closed");
        data = buffer;
    }

    /** drawWithShader: logs the uploaded vertices moved by the model-view matrix */
    public void m_253207_(Matrix4f modelView, Matrix4f projection, ShaderInstance shader) {
        if (bound != this || data == null) throw new IllegalStateException("vertex buffer not bound or empty");
        RenderSystem.setShaderProgram(shader);
        List<BufferBuilder.Vertex> moved = new ArrayList<>();
        for (BufferBuilder.Vertex v : data.vertices()) {
            // Only positions are moved, by the model-view matrix alone; normals stay as uploaded,
            // and projection is ignored, where Minecraft passes both matrices to the shader.
            Vector4f p = modelView.transform(new Vector4f(v.x(), v.y(), v.z(), 1));
            moved.add(new BufferBuilder.Vertex(p.x, p.y, p.z, v.color(), v.u(), v.v(), v.overlay(), v.light(), v.nx(), v.ny(), v.nz()));
        }
        RenderSystem.draw("vertex buffer", new BufferBuilder.RenderedBuffer(data.mode(), data.format(), moved));
    }

    @Override
    public void close() { closed = true; data = null; }

    public enum Usage { STATIC, DYNAMIC }
}
