// Stand-in for Minecraft's shader program (Mojang names; the body is class_5944's).
package net.minecraft.client.renderer;

import com.mojang.blaze3d.shaders.AbstractUniform;
import com.mojang.blaze3d.shaders.Uniform;
import com.mojang.blaze3d.vertex.VertexFormat;
import java.io.IOException;
import net.minecraft.class_5944;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceProvider;

/**
 * In Minecraft, apply binds the program and its samplers and uploads changed uniforms; apply here
 * does nothing.
 */
public class ShaderInstance extends class_5944 {
    private static final AbstractUniform DUMMY = new AbstractUniform();

    public ShaderInstance(ResourceProvider provider, ResourceLocation id, VertexFormat format) throws IOException {
        super(provider, id, format);
    }

    public ShaderInstance(ResourceProvider provider, String name, VertexFormat format) throws IOException {
        super(provider, new ResourceLocation(name), format);
    }

    /** A built-in program of the game. */
    public static ShaderInstance builtin(String name, VertexFormat format) { return new ShaderInstance(name, format); }

    private ShaderInstance(String name, VertexFormat format) { super(name, format); }

    /** getUniform */
    public Uniform m_173348_(String name) { return uniforms.get(name); }

    /** safeGetUniform */
    public AbstractUniform m_173356_(String name) { Uniform u = uniforms.get(name); return u == null ? DUMMY : u; }

    /** setSampler */
    public void m_173350_(String name, Object texture) { if (samplers.containsKey(name)) samplers.put(name, texture); }

    /** apply */
    public void m_173362_() {}

    /** getName */
    public String m_173365_() { return name; }

}
