// Stand-in for Minecraft's buffer uploader: a draw becomes an entry of RenderSystem's draw log.
package com.mojang.blaze3d.vertex;

import com.mojang.blaze3d.systems.RenderSystem;

public class BufferUploader {
    /** drawWithShader */
    public static void m_231202_(BufferBuilder.RenderedBuffer buffer) { RenderSystem.draw("immediate", buffer); }

}
