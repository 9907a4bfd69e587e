// Stand-in for Minecraft's input constants: key identities and the key-down query on the window.
package com.mojang.blaze3d.platform;

import org.lwjgl.glfw.GLFW;

public class InputConstants {
    /** UNKNOWN */
    public static final Key f_84822_ = new Key(Type.KEYSYM, -1);

    /** isKeyDown */
    public static boolean m_84830_(long window, int key) { return GLFW.glfwGetKey(window, key) == GLFW.GLFW_PRESS; }

    public enum Type {
        KEYSYM, SCANCODE, MOUSE;

        /** getOrCreate */
        public Key m_84895_(int value) { return new Key(this, value); }
    }

    public record Key(Type type, int value) {
        /** getType */
        public Type m_84868_() { return type; }

        /** getValue */
        public int m_84873_() { return value; }
    }
}
