// Stand-in for the intermediary name of Uniform.
package net.minecraft;

import com.mojang.blaze3d.shaders.AbstractUniform;

public class class_278 extends AbstractUniform {
    /** set(x, y, z, w) */
    public void method_1254(float x, float y, float z, float w) { m_5805_(x, y, z, w); }
}
