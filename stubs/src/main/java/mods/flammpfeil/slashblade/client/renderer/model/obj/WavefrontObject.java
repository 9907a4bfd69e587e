// Stand-in for SlashBlade's Wavefront OBJ model: named groups of faces read from the text.
package mods.flammpfeil.slashblade.client.renderer.model.obj;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;

public class WavefrontObject {
    private final ResourceLocation location;
    public final Map<String, List<Face>> groups = new LinkedHashMap<>();

    public WavefrontObject(ResourceLocation location, InputStream in) throws IOException {
        this.location = location;
        List<float[]> v = new ArrayList<>(), vt = new ArrayList<>();
        List<Face> current = groups.computeIfAbsent("default", k -> new ArrayList<>());
        try (BufferedReader r = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            for (String line; (line = r.readLine()) != null; ) {
                String[] p = line.trim().split("\\s+");
                switch (p[0]) {
                    case "v" -> v.add(new float[] {Float.parseFloat(p[1]), Float.parseFloat(p[2]), Float.parseFloat(p[3])});
                    case "vt" -> vt.add(new float[] {Float.parseFloat(p[1]), 1 - Float.parseFloat(p[2])});
                    case "g", "o" -> current = groups.computeIfAbsent(p.length > 1 ? p[1] : "default", k -> new ArrayList<>());
                    case "f" -> {
                        float[][] pos = new float[p.length - 1][], uv = new float[p.length - 1][];
                        for (int i = 1; i < p.length; i++) {
                            String[] idx = p[i].split("/");
                            pos[i - 1] = v.get(index(idx[0], v.size()));
                            uv[i - 1] = idx.length > 1 && !idx[1].isEmpty() ? vt.get(index(idx[1], vt.size())) : new float[2];
                        }
                        current.add(new Face(pos, uv));
                    }
                    default -> {}
                }
            }
        }
    }

    private static int index(String s, int size) { int i = Integer.parseInt(s); return i < 0 ? size + i : i - 1; }

    public ResourceLocation getLocation() { return location; }

    public void tessellateOnly(VertexConsumer vb, String... names) { tessellateOnly(vb, new PoseStack(), 0xF000F0, 0, names); }

    /** Emits the faces of the named groups. */
    public void tessellateOnly(VertexConsumer vb, PoseStack pose, int light, int overlay, String... names) {
        List<String> wanted = Arrays.asList(names);
        groups.forEach((name, faces) -> {
            if (wanted.contains(name)) for (Face f : faces) f.addFaceForRender(vb, pose, light, 0xFFFFFFFF);
        });
    }
}
