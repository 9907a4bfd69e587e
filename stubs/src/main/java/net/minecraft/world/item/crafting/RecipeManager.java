// Stand-in for Minecraft's recipe manager: reads data-pack recipe JSON (data/<ns>/recipes/ and
// data/<ns>/recipe/) through the registered serializers and finds recipes for containers.
package net.minecraft.world.item.crafting;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.JsonOps;
import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Stream;
import net.minecraft.class_1263;
import net.minecraft.class_1799;
import net.minecraft.class_1860;
import net.minecraft.class_1865;
import net.minecraft.class_1937;
import net.minecraft.class_2371;
import net.minecraft.class_3956;
import net.minecraft.class_7923;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Container;
import net.minecraft.world.level.Level;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RecipeManager {
    private static final Logger LOGGER = LoggerFactory.getLogger("RecipeManager");
    private final Map<ResourceLocation, Recipe<?>> byId = new LinkedHashMap<>();
    private final List<String> errors = new ArrayList<>();

    /** apply: replaces the recipes with those decoded from the given JSON files (id -> JSON). */
    public void apply(Map<ResourceLocation, JsonElement> files) {
        byId.clear();
        errors.clear();
        files.forEach((id, json) -> {
            try {
                byId.put(id, fromJson(id, json.getAsJsonObject()));
            } catch (RuntimeException e) {
                errors.add(id + ": " + e.getMessage());
                LOGGER.error("Parsing error loading recipe {}: {}", id, e.getMessage());
            }
        });
        LOGGER.info("Loaded {} recipes", byId.size());
    }

    /** Decodes one recipe through the serializer its "type" names. */
    public static Recipe<?> fromJson(ResourceLocation id, JsonObject json) {
        if (!json.has("type")) throw new IllegalArgumentException("Missing recipe type");
        ResourceLocation type = new ResourceLocation(json.get("type").getAsString());
        class_1865<?> serializer = class_7923.field_41189.m_7745_(type);
        if (serializer == null) throw new IllegalArgumentException("Invalid or unsupported recipe type '" + type + "'");
        DataResult<? extends class_1860<?>> r = serializer.method_53736().codec().parse(JsonOps.INSTANCE, json);
        return r.result().orElseThrow(() -> new IllegalArgumentException(r.errorMessage().orElse("decoding failed")));
    }

    /** Reads every recipe JSON under data/ of the given roots (mod resources or data packs), later roots winning. */
    public void load(List<Path> roots) {
        Map<ResourceLocation, JsonElement> files = new LinkedHashMap<>();
        for (Path root : roots) {
            Path data = root.resolve("data");
            if (!Files.isDirectory(data)) continue;
            try (Stream<Path> namespaces = Files.list(data)) {
                for (Path ns : namespaces.toList()) {
                    net.minecraft.world.entity.EntityType.loadTags(ns);
                    for (String folder : new String[] {"recipes", "recipe"}) {
                        Path dir = ns.resolve(folder);
                        if (!Files.isDirectory(dir)) continue;
                        try (Stream<Path> walk = Files.walk(dir)) {
                            for (Path f : walk.filter(p -> p.toString().endsWith(".json")).toList()) {
                                String path = dir.relativize(f).toString().replace('\\', '/');
                                ResourceLocation id = new ResourceLocation(ns.getFileName().toString(), path.substring(0, path.length() - 5));
                                try (Reader in = Files.newBufferedReader(f)) {
                                    files.put(id, JsonParser.parseReader(in));
                                } catch (RuntimeException e) {
                                    errors.add(id + ": " + e.getMessage());
                                    LOGGER.error("Couldn't parse data file {} from {}", id, f, e);
                                }
                            }
                        }
                    }
                }
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
        apply(files);
    }

    /**
     * Loads the recipes of every mod on the class path (its data/ folder) and of each data pack
     * folder in datapacksDir, as a server does at start.
     */
    public void loadAll(Path datapacksDir) {
        List<Path> roots = new ArrayList<>();
        List<java.nio.file.FileSystem> jars = new ArrayList<>();
        try {
            var urls = RecipeManager.class.getClassLoader().getResources("data");
            while (urls.hasMoreElements()) {
                var url = urls.nextElement();
                if (url.getProtocol().equals("file")) roots.add(Path.of(url.toURI()).getParent());
                else if (url.getProtocol().equals("jar")) {
                    jars.add(java.nio.file.FileSystems.newFileSystem(url.toURI(), Map.of()));
                    roots.add(jars.get(jars.size() - 1).getPath("/"));
                }
            }
            if (datapacksDir != null && Files.isDirectory(datapacksDir)) {
                try (Stream<Path> packs = Files.list(datapacksDir)) {
                    packs.filter(Files::isDirectory).sorted().forEach(roots::add);
                }
            }
            load(roots);
            // The mod jars are read once; others (JEI, the blade and texture loaders) open them again.
            for (java.nio.file.FileSystem jar : jars) jar.close();
        } catch (IOException | java.net.URISyntaxException e) {
            throw new RuntimeException(e);
        }
    }

    /** The recipes a client receives from the server when it joins (replaceRecipes). */
    public void replaceRecipes(RecipeManager server) {
        byId.clear();
        byId.putAll(server.byId);
    }

    /** The messages of the recipes the last load refused. */
    public List<String> loadErrors() { return List.copyOf(errors); }

    /** byKey */
    public Optional<? extends Recipe<?>> m_44043_(ResourceLocation id) { return Optional.ofNullable(byId.get(id)); }

    /** getAllRecipesFor */
    @SuppressWarnings("unchecked")
    public <C extends Container, T extends Recipe<C>> List<T> m_44013_(RecipeType<T> type) {
        List<T> out = new ArrayList<>();
        for (Recipe<?> r : byId.values()) if (r.m_6671_() == type) out.add((T) r);
        return out;
    }

    /** getRecipeFor */
    public <C extends Container, T extends Recipe<C>> Optional<T> m_44015_(RecipeType<T> type, C container, Level level) {
        for (T r : this.<C, T>m_44013_(type)) if (r.m_5818_(container, level)) return Optional.of(r);
        return Optional.empty();
    }

    /** getRemainingStacks: the matching recipe's remainders, or the container's stacks when none matches. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public <T> class_2371<class_1799> method_8128(class_3956<T> type, class_1263 inventory, class_1937 level) {
        Container c = (Container) inventory;
        Optional<Recipe> r = (Optional<Recipe>) (Optional<?>) m_44015_((RecipeType) type, c, (Level) level);
        if (r.isPresent()) return r.get().m_7457_(c);
        class_2371<class_1799> out = class_2371.method_10213(c.m_6643_(), class_1799.field_8037);
        for (int i = 0; i < out.size(); i++) out.set(i, class_1799.of(c.m_8020_(i)));
        return out;
    }
}
