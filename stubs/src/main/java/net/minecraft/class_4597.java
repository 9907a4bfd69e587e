// Stand-in for the intermediary name of MultiBufferSource (class_4598 = its BufferSource).
package net.minecraft;

public interface class_4597 {
    class_4588 getBuffer(class_1921 type);

    abstract class class_4598 implements class_4597 {
        /** draw (end every batch) */
        public abstract void method_22993();
    }
}
