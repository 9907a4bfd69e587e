// Stand-in for Minecraft's uniform base: keeps the last values set so they stay readable.
package com.mojang.blaze3d.shaders;

import org.joml.Matrix4f;

public class AbstractUniform {
    protected float[] values = new float[0];

    public float[] values() { return values; }

    /** set(float) */
    public void m_5985_(float x) { values = new float[] {x}; }

    /** set(float, float) */
    public void m_7971_(float x, float y) { values = new float[] {x, y}; }

    /** set(float, float, float) */
    public void m_5889_(float x, float y, float z) { values = new float[] {x, y, z}; }

    /** set(float, float, float, float) */
    public void m_5805_(float x, float y, float z, float w) { values = new float[] {x, y, z, w}; }

    /** set(float[]) */
    public void m_5941_(float[] v) { values = v.clone(); }

    /** set(Matrix4f) */
    public void m_5679_(Matrix4f m) { values = m.get(new float[16]); }
}
