// Stand-in for Minecraft's window: a handle and sizes the host sets, no native window.
package com.mojang.blaze3d.platform;

import net.minecraft.class_1041;

public class Window extends class_1041 {
    private final long handle = 1L;
    private int width, height;
    private double guiScale = 2.0;

    public Window(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** getWindow */
    public long m_85439_() { return handle; }

    @Override
    public long method_4490() { return handle; }

    /** getWidth */
    public int m_85441_() { return width; }

    /** getHeight */
    public int m_85442_() { return height; }

    /** getGuiScaledWidth */
    public int m_85445_() { return (int) Math.ceil(width / guiScale); }

    /** getGuiScaledHeight */
    public int m_85446_() { return (int) Math.ceil(height / guiScale); }

}
