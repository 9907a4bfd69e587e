// Stand-in for the intermediary name of PoseStack (class_4665 = its Pose).
package net.minecraft;

import org.joml.Matrix3f;
import org.joml.Matrix4f;

public abstract class class_4587 {
    /** peek / last */
    public abstract class_4665 method_23760();

    public abstract static class class_4665 {
        /** getPositionMatrix */
        public abstract Matrix4f method_23761();

        /** getNormalMatrix */
        public abstract Matrix3f method_23762();
    }
}
