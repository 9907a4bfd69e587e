// Stand-in for Minecraft's shared tesselator: one buffer builder, drawn on end().
package com.mojang.blaze3d.vertex;

import net.minecraft.class_287;
import net.minecraft.class_289;

public class Tesselator extends class_289 {
    private static final Tesselator INSTANCE = new Tesselator();
    private final BufferBuilder builder = new BufferBuilder(0x200000);

    /** getInstance */
    public static Tesselator m_85913_() { return INSTANCE; }

    /** getBuilder */
    public BufferBuilder m_85915_() { return builder; }

    @Override
    public class_287 method_1349() { return builder; }

    /** end: draws what the builder holds with the current shader */
    public void m_85914_() { BufferUploader.m_231202_(builder.m_231175_()); }
}
