// Stand-in for the intermediary name of ShaderInstance, which holds the body: the shader program JSON
// (shaders/core/<name>.json) read through the resource provider, its uniforms and samplers.
package net.minecraft;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.blaze3d.shaders.Uniform;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceProvider;

public class class_5944 implements AutoCloseable {
    protected final String name;
    protected final class_293 format;
    protected final Map<String, Uniform> uniforms = new LinkedHashMap<>();
    protected final Map<String, Object> samplers = new LinkedHashMap<>();

    public class_5944(ResourceProvider provider, String name, class_293 format) throws IOException {
        this(provider, new ResourceLocation(name), format);
    }

    protected class_5944(ResourceProvider provider, ResourceLocation id, class_293 format) throws IOException {
        this.name = id.m_135827_().equals("minecraft") ? id.m_135815_() : id.toString();
        this.format = format;
        ResourceLocation file = new ResourceLocation(id.m_135827_(), "shaders/core/" + id.m_135815_() + ".json");
        JsonObject json;
        try (InputStream in = provider.m_215593_(file).m_215507_()) {
            json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new IOException("Invalid shader " + file, e);
        }
        for (String stage : new String[] {"vertex", "fragment"}) {
            ResourceLocation program = new ResourceLocation(json.get(stage).getAsString());
            String ext = stage.equals("vertex") ? ".vsh" : ".fsh";
            // The stage files are only opened and closed, so a missing one still fails, but unlike
            // the game's ShaderInstance nothing is compiled or linked.
            provider.m_215593_(new ResourceLocation(program.m_135827_(), "shaders/core/" + program.m_135815_() + ext)).m_215507_().close();
        }
        if (json.has("samplers")) for (JsonElement s : json.getAsJsonArray("samplers")) samplers.put(s.getAsJsonObject().get("name").getAsString(), null);
        if (json.has("uniforms")) for (JsonElement e : json.getAsJsonArray("uniforms")) {
            JsonObject u = e.getAsJsonObject();
            JsonArray v = u.getAsJsonArray("values");
            float[] values = new float[v == null ? 0 : v.size()];
            for (int i = 0; i < values.length; i++) values[i] = v.get(i).getAsFloat();
            String n = u.get("name").getAsString();
            uniforms.put(n, new Uniform(n, u.get("type").getAsString(), values));
        }
    }

    /** A built-in program of the game (no JSON): no uniforms beyond the ones the game sets. */
    protected class_5944(String name, class_293 format) {
        this.name = name;
        this.format = format;
    }

    /** getUniform; null when the program declares no such uniform */
    public class_278 method_35785(String name) { return uniforms.get(name); }

    public String programName() { return name; }

    public Map<String, Object> samplers() { return samplers; }

    /**
     * Does nothing in this stub, whereas the game's ShaderInstance releases its uniforms and GL
     * program on close.
     */
    @Override
    public void close() {}
}
