// Stand-in for a texture atlas: sprites laid out on a grid in stitch order; unknown names give the
// missing sprite.
package net.minecraft.client.renderer.texture;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;

public class TextureAtlas {
    private static final ResourceLocation MISSING = new ResourceLocation("minecraft", "missingno");
    private static final int GRID = 64;
    private static int nextId = 1;
    private final ResourceLocation location;
    /**
     * A per-atlas counter starting at 1, not the GL texture name that Minecraft's getId gives.
     */
    private final int id = nextId++;
    private final Map<ResourceLocation, TextureAtlasSprite> sprites = new LinkedHashMap<>();

    public TextureAtlas(ResourceLocation location) {
        this.location = location;
        stitch(MISSING);
    }

    /** Adds a sprite in the next free cell. */
    public TextureAtlasSprite stitch(ResourceLocation name) {
        return sprites.computeIfAbsent(name, n -> {
            int i = sprites.size();
            float s = 1.0F / GRID;
            // Each sprite gets an equal 1/64 cell in stitch order whatever its image size, unlike
            // Minecraft's size-based packing; for example, index 65 spans u and v from 1/64 to
            // 2/64.
            float u = (i % GRID) * s, v = (i / GRID) * s;
            return new TextureAtlasSprite(location, n, u, u + s, v, v + s);
        });
    }

    /** Stitches every texture under assets/<namespace>/textures/<folder>/ found beside the mods' mods.toml. */
    public void stitchAll(ClassLoader loader, String... folders) {
        java.util.TreeSet<ResourceLocation> found = new java.util.TreeSet<>();
        try {
            for (java.net.URL url : java.util.Collections.list(loader.getResources("META-INF/mods.toml"))) {
                java.net.URI root = java.net.URI.create(url.toString().substring(0, url.toString().length() - "META-INF/mods.toml".length()));
                java.nio.file.FileSystem jar = root.getScheme().equals("jar") ? java.nio.file.FileSystems.newFileSystem(root, Map.of()) : null;
                try {
                    java.nio.file.Path assets = jar != null ? jar.getPath("/assets") : java.nio.file.Path.of(root).resolve("assets");
                    if (!java.nio.file.Files.isDirectory(assets)) continue;
                    try (java.util.stream.Stream<java.nio.file.Path> files = java.nio.file.Files.walk(assets)) {
                        files.filter(f -> f.toString().endsWith(".png")).forEach(f -> {
                            java.nio.file.Path rel = assets.relativize(f);
                            if (rel.getNameCount() < 4 || !rel.getName(1).toString().equals("textures")) return;
                            String path = rel.subpath(2, rel.getNameCount()).toString().replace('\\', '/');
                            for (String folder : folders) if (path.startsWith(folder + "/")) found.add(new ResourceLocation(rel.getName(0).toString(), path.substring(0, path.length() - 4)));
                        });
                    }
                } finally {
                    if (jar != null) jar.close();
                }
            }
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
        found.forEach(this::stitch);
    }

    /** location */
    public ResourceLocation m_118330_() { return location; }

    /** getSprite */
    public TextureAtlasSprite m_118316_(ResourceLocation name) { return sprites.getOrDefault(name, sprites.get(MISSING)); }

    /** getId */
    public int m_117963_() { return id; }
}
