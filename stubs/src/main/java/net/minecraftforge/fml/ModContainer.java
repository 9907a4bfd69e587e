// Stand-in for Forge's per-mod container: id, mod event bus, configs and extension points.
package net.minecraftforge.fml;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.config.ModConfig;

public class ModContainer {
    private final String modId;
    private final IEventBus eventBus;
    private Object mod;
    final List<ModConfig> configs = new ArrayList<>();
    private final Map<Class<?>, Supplier<?>> extensionPoints = new HashMap<>();

    public ModContainer(String modId) {
        this.modId = modId;
        // Every container gets its own event bus here, named by the mod id; in Forge the mod event
        // bus belongs to FMLModContainer, not to the base ModContainer.
        this.eventBus = new EventBus(modId);
    }

    public String getModId() { return modId; }

    public IEventBus getEventBus() { return eventBus; }

    void setMod(Object mod) { this.mod = mod; }

    public List<ModConfig> getConfigs() { return configs; }

    public void addConfig(ModConfig config) { configs.add(config); }

    public <T> void registerExtensionPoint(Class<? extends T> point, Supplier<? extends T> supplier) {
        extensionPoints.put(point, supplier);
    }

    @SuppressWarnings("unchecked")
    public <T> java.util.Optional<T> getCustomExtension(Class<T> point) {
        Supplier<?> s = extensionPoints.get(point);
        return s == null ? java.util.Optional.empty() : java.util.Optional.of((T) s.get());
    }
}
