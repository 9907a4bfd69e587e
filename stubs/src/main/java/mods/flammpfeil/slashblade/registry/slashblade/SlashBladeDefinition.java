// Stand-in for SlashBlade's named blade definition, read from data packs
// (data/<ns>/slashblade/named_blades/<name>.json, on the class path and in the world's data packs); getBlade makes the blade stack it describes.
package mods.flammpfeil.slashblade.registry.slashblade;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.Reader;
import java.net.URI;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;
import mods.flammpfeil.slashblade.SlashBlade;
import mods.flammpfeil.slashblade.capability.slashblade.ISlashBladeState;
import mods.flammpfeil.slashblade.init.SBItems;
import mods.flammpfeil.slashblade.item.ItemSlashBlade;
import net.minecraft.class_1799;
import net.minecraft.class_2378;
import net.minecraft.class_5321;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public class SlashBladeDefinition {
    public static final class_5321<class_2378<SlashBladeDefinition>> REGISTRY_KEY = class_5321.method_29180(SlashBlade.prefix("named_blades"));

    private final ResourceLocation name;
    private final JsonObject render, properties;
    private final List<EnchantmentDefinition> enchantments;

    public SlashBladeDefinition(ResourceLocation name, JsonObject render, JsonObject properties, List<EnchantmentDefinition> enchantments) {
        this.name = name;
        this.render = render;
        this.properties = properties;
        this.enchantments = enchantments;
    }

    public ResourceLocation getName() { return name; }

    public String getTranslationKey() { return "item." + name.m_135827_() + "." + name.m_135815_(); }

    public List<EnchantmentDefinition> getEnchantments() { return enchantments; }

    /** A new blade stack with this definition's state. */
    public class_1799 getBlade() {
        class_1799 stack = new class_1799(SBItems.slashblade, 1);
        stack.getCapability(ItemSlashBlade.BLADESTATE).ifPresent(state -> apply(state));
        return stack;
    }

    private void apply(ISlashBladeState state) {
        state.setTranslationKey(getTranslationKey());
        if (render.has("model")) state.setModel(new ResourceLocation(render.get("model").getAsString()));
        if (render.has("texture")) state.setTexture(new ResourceLocation(render.get("texture").getAsString()));
        if (render.has("summon_sword_color")) state.setColorCode(render.get("summon_sword_color").getAsInt());
        if (properties.has("base_attack_modifier")) state.setBaseAttackModifier(properties.get("base_attack_modifier").getAsFloat());
        if (properties.has("slash_art")) state.setSlashArtsKey(new ResourceLocation(properties.get("slash_art").getAsString()));
        if (properties.has("combo_root")) state.setComboRoot(new ResourceLocation(properties.get("combo_root").getAsString()));
        if (properties.has("special_effects")) {
            for (JsonElement e : properties.getAsJsonArray("special_effects")) state.addSpecialEffect(new ResourceLocation(e.getAsString()));
        }
    }

    public static SlashBladeDefinition fromJson(ResourceLocation id, JsonObject json) {
        List<EnchantmentDefinition> enchants = new ArrayList<>();
        if (json.has("enchantments")) {
            for (JsonElement e : json.getAsJsonArray("enchantments")) {
                JsonObject o = e.getAsJsonObject();
                enchants.add(new EnchantmentDefinition(new ResourceLocation(o.get("id").getAsString()), o.has("lvl") ? o.get("lvl").getAsInt() : 1));
            }
        }
        ResourceLocation name = json.has("name") ? new ResourceLocation(json.get("name").getAsString()) : id;
        JsonObject render = json.has("render") ? json.getAsJsonObject("render") : new JsonObject();
        JsonObject props = json.has("properties") ? json.getAsJsonObject("properties") : new JsonObject();
        return new SlashBladeDefinition(name, render, props, enchants);
    }

    /** Reads every named blade file on the class path into the registry. */
    public static void loadAll() {
        try {
            var roots = ClassLoader.getSystemClassLoader().getResources("data");
            while (roots.hasMoreElements()) {
                URI uri = roots.nextElement().toURI();
                FileSystem fs = "jar".equals(uri.getScheme()) ? FileSystems.newFileSystem(uri, Map.of()) : null;
                try {
                    load(Path.of(uri));
                } finally {
                    if (fs != null) fs.close();
                }
            }
        } catch (IOException | java.net.URISyntaxException e) {
            throw new IllegalStateException("Reading SlashBlade named blades", e);
        }
    }

    /** Reads the named blades of each data pack folder (<pack>/data/...) in the given folder, as a server does at start. */
    public static void loadPacks(Path datapacks) {
        if (!Files.isDirectory(datapacks)) return;
        try (Stream<Path> packs = Files.list(datapacks)) {
            for (Path pack : packs.sorted().toList()) if (Files.isDirectory(pack.resolve("data"))) load(pack.resolve("data"));
        } catch (IOException e) {
            throw new IllegalStateException("Reading SlashBlade named blades", e);
        }
    }

    /** Registers each <ns>/slashblade/named_blades/<name>.json under a data folder (ids already taken stay). */
    private static void load(Path data) throws IOException {
        MappedRegistry<SlashBladeDefinition> registry = BuiltInRegistries.get(REGISTRY_KEY);
        try (Stream<Path> files = Files.walk(data)) {
            for (Path p : (Iterable<Path>) files::iterator) {
                Path rel = data.relativize(p);
                if (rel.getNameCount() != 4 || !rel.toString().replace('\\', '/').matches("[^/]+/slashblade/named_blades/[^/]+\\.json")) continue;
                String file = rel.getName(3).toString();
                ResourceLocation id = new ResourceLocation(rel.getName(0).toString(), file.substring(0, file.length() - 5));
                try (Reader r = Files.newBufferedReader(p)) {
                    // Only the first file read for an id is registered, and any later file with
                    // the same id is skipped. In Minecraft's own data pack loading, the file from
                    // the highest-priority pack replaces the others for that id.
                    if (!registry.m_7804_(id)) registry.register(id, fromJson(id, JsonParser.parseReader(r).getAsJsonObject()));
                }
            }
        }
    }
}
