// Stand-in for Minecraft's vertex consumer; the intermediary names delegate to the Mojang ones.
package com.mojang.blaze3d.vertex;

import net.minecraft.class_4588;
import org.joml.Matrix4f;
import org.joml.Vector4f;

public interface VertexConsumer extends class_4588 {
    /** vertex */
    VertexConsumer m_5483_(double x, double y, double z);

    /** color */
    VertexConsumer m_6122_(int r, int g, int b, int a);

    /** uv */
    VertexConsumer m_7421_(float u, float v);

    /** overlayCoords */
    VertexConsumer m_7122_(int u, int v);

    /** uv2 (light) */
    VertexConsumer m_7120_(int u, int v);

    /** normal */
    VertexConsumer m_5601_(float x, float y, float z);

    /** endVertex */
    void m_5752_();

    /** vertex transformed by a matrix */
    default VertexConsumer m_252986_(Matrix4f matrix, float x, float y, float z) {
        Vector4f v = matrix.transform(new Vector4f(x, y, z, 1.0F));
        return m_5483_(v.x(), v.y(), v.z());
    }

    /** color from floats */
    default VertexConsumer m_85950_(float r, float g, float b, float a) {
        return m_6122_((int) (r * 255.0F), (int) (g * 255.0F), (int) (b * 255.0F), (int) (a * 255.0F));
    }

    /** color from packed ARGB */
    default VertexConsumer m_193479_(int argb) {
        return m_6122_(argb >> 16 & 255, argb >> 8 & 255, argb & 255, argb >>> 24);
    }

    /** overlayCoords(packed) */
    default VertexConsumer m_86008_(int packed) { return m_7122_(packed & 0xFFFF, packed >> 16 & 0xFFFF); }

    /** uv2(packed light) */
    default VertexConsumer m_85969_(int packed) { return m_7120_(packed & 0xFFFF, packed >> 16 & 0xFFFF); }

    @Override
    default class_4588 method_22918(Matrix4f matrix, float x, float y, float z) { return m_252986_(matrix, x, y, z); }

    @Override
    default class_4588 method_1336(int r, int g, int b, int a) { return m_6122_(r, g, b, a); }

    @Override
    default void method_1344() { m_5752_(); }
}
