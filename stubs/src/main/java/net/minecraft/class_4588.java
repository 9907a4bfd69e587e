// Stand-in for the intermediary name of VertexConsumer.
package net.minecraft;

import org.joml.Matrix4f;

public interface class_4588 {
    /** vertex(Matrix4f, x, y, z) */
    class_4588 method_22918(Matrix4f matrix, float x, float y, float z);

    /** color(r, g, b, a) */
    class_4588 method_1336(int r, int g, int b, int a);

    /** endVertex */
    void method_1344();
}
