// Stand-in for the intermediary name of GuiGraphics.
package net.minecraft;

public abstract class class_332 {
    /** fill(x1, y1, x2, y2, color) */
    public abstract void method_25294(int x1, int y1, int x2, int y2, int color);

    /** getMatrices (pose) */
    public abstract class_4587 method_51448();

    /** getVertexConsumers (bufferSource) */
    public abstract class_4597.class_4598 method_51450();

    /** draw (flush) */
    public abstract void method_51452();
}
