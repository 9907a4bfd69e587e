// Stand-in for the intermediary name of Tesselator.
package net.minecraft;

import com.mojang.blaze3d.vertex.Tesselator;

public abstract class class_289 {
    /** getInstance */
    public static class_289 method_1348() { return Tesselator.m_85913_(); }

    /** getBuffer */
    public abstract class_287 method_1349();
}
