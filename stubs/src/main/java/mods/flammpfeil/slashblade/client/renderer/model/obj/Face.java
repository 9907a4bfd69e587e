// Stand-in for SlashBlade's OBJ face: its vertices (position, uv) emitted as one polygon.
package mods.flammpfeil.slashblade.client.renderer.model.obj;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import org.joml.Matrix4f;

public class Face {
    public final float[][] vertices;
    public final float[][] uvs;

    public Face(float[][] vertices, float[][] uvs) {
        this.vertices = vertices;
        this.uvs = uvs;
    }

    /** Emits the face as a fan of triangles, transformed by the pose. */
    public void addFaceForRender(VertexConsumer vb, PoseStack pose, int light, int color) {
        Matrix4f m = pose.m_85850_().m_252922_();
        float a = (color >>> 24) / 255f, r = (color >> 16 & 255) / 255f, g = (color >> 8 & 255) / 255f, b = (color & 255) / 255f;
        for (int i = 1; i + 1 < vertices.length; i++) {
            for (int k : new int[] {0, i, i + 1}) {
                float[] uv = uvs[k];
                vb.m_252986_(m, vertices[k][0], vertices[k][1], vertices[k][2]).m_85950_(r, g, b, a).m_7421_(uv[0], uv[1]).m_85969_(light).m_5752_();
            }
        }
    }
}
