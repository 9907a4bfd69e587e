// Stand-in for Forge's deferred register: entries are created and registered when the host
// fires RegisterEvent for their registry on the mod bus.
package net.minecraftforge.registries;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.IEventBus;

public class DeferredRegister<T> {
    private final ResourceKey<? extends Registry<T>> registryKey;
    private final String modid;
    private final Map<RegistryObject<? extends T>, Supplier<? extends T>> entries = new LinkedHashMap<>();
    private boolean seenRegisterEvent;

    private DeferredRegister(ResourceKey<? extends Registry<T>> registryKey, String modid) {
        this.registryKey = registryKey;
        this.modid = modid;
    }

    public static <T> DeferredRegister<T> create(IForgeRegistry<T> registry, String modid) {
        return new DeferredRegister<>(registry.getRegistryKey(), modid);
    }

    public static <T> DeferredRegister<T> create(ResourceKey<? extends Registry<T>> key, String modid) {
        return new DeferredRegister<>(key, modid);
    }

    public <I extends T> RegistryObject<I> register(String name, Supplier<? extends I> sup) {
        if (seenRegisterEvent) throw new IllegalStateException("Cannot register new entries to DeferredRegister after RegisterEvent has been fired.");
        ResourceLocation id = new ResourceLocation(modid, name);
        @SuppressWarnings("unchecked")
        RegistryObject<I> ro = new RegistryObject<>(id, ResourceKey.m_135785_((ResourceKey<Registry<I>>) (Object) registryKey, id));
        // Unlike Forge, which throws on a duplicate name, this stub keeps both entries, since
        // these handles compare by identity.
        entries.put(ro, sup);
        return ro;
    }

    public void register(IEventBus bus) {
        // The registry exists from now on, so the host fires its RegisterEvent.
        BuiltInRegistries.get(registryKey);
        bus.addListener(net.minecraftforge.eventbus.api.EventPriority.NORMAL, false, RegisterEvent.class, this::addEntries);
    }

    @SuppressWarnings("unchecked")
    private void addEntries(RegisterEvent event) {
        if (!event.getRegistryKey().m_135782_().equals(registryKey.m_135782_())) return;
        seenRegisterEvent = true;
        MappedRegistry<T> registry = (MappedRegistry<T>) event.<T>getVanillaRegistry();
        entries.forEach((ro, sup) -> {
            T value = sup.get();
            registry.register(ro.getId(), value);
            ((RegistryObject<T>) ro).value = value;
        });
    }

    public java.util.Collection<RegistryObject<T>> getEntries() {
        // Forge returns an unmodifiable view, but this is the live key set, so removing from it
        // drops an entry before registration.
        @SuppressWarnings("unchecked") java.util.Collection<RegistryObject<T>> c = (java.util.Collection<RegistryObject<T>>) (Object) entries.keySet();
        return c;
    }

    public String getNamespace() { return modid; }
}
