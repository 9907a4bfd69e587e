// Stand-in for LWJGL's GL11 (no GPU here): the constants the code names.
package org.lwjgl.opengl;

public class GL11 {
    public static final int GL_TEXTURE = 0x1702;
    public static final int GL_LEQUAL = 515;
}
