// Stand-in for SlashBlade's model manager: OBJ models loaded from the mods' assets by name, and the
// named blades the client knows.
package mods.flammpfeil.slashblade.client.renderer.model;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import mods.flammpfeil.slashblade.client.renderer.model.obj.WavefrontObject;
import mods.flammpfeil.slashblade.registry.slashblade.SlashBladeDefinition;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public class BladeModelManager {
    private static final BladeModelManager INSTANCE = new BladeModelManager();
    private final Map<ResourceLocation, Optional<WavefrontObject>> cache = new HashMap<>();

    public static BladeModelManager getInstance() { return INSTANCE; }

    public static Registry<SlashBladeDefinition> getClientSlashBladeRegistry() { return BuiltInRegistries.get(SlashBladeDefinition.REGISTRY_KEY); }

    /** The model at assets/<namespace>/<path>, or null when there is none. */
    public synchronized WavefrontObject getModel(ResourceLocation loc) {
        if (loc == null) return null;
        return cache.computeIfAbsent(loc, l -> {
            String path = "assets/" + l.m_135827_() + "/" + l.m_135815_();
            try (InputStream in = Thread.currentThread().getContextClassLoader().getResourceAsStream(path)) {
                return in == null ? Optional.empty() : Optional.of(new WavefrontObject(l, in));
            } catch (IOException e) {
                return Optional.empty();
            }
        }).orElse(null);
    }
}
