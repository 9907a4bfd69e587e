// Stand-in for LWJGL's GL30 as a no-op device: no framebuffer is bound, so every query answers 0.
package org.lwjgl.opengl;

public class GL30 extends GL11 {
    public static final int GL_FRAMEBUFFER = 0x8D40;
    public static final int GL_FRAMEBUFFER_BINDING = 0x8CA6;
    public static final int GL_DEPTH_ATTACHMENT = 0x8D00;
    public static final int GL_DEPTH_STENCIL_ATTACHMENT = 0x821A;
    public static final int GL_FRAMEBUFFER_ATTACHMENT_OBJECT_TYPE = 0x8CD0;
    public static final int GL_FRAMEBUFFER_ATTACHMENT_OBJECT_NAME = 0x8CD1;

    public static int glGetInteger(int name) { return 0; }

    public static int glGetFramebufferAttachmentParameteri(int target, int attachment, int name) { return 0; }
}
