// Stand-in for Forge's AttachCapabilitiesEvent: posted when an object's capabilities are first
// asked for; listeners attach providers, which answer in the order they were added.
package net.minecraftforge.event;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.eventbus.api.Event;

public class AttachCapabilitiesEvent<T> extends Event {
    private final T object;
    private final Map<ResourceLocation, ICapabilityProvider> caps = new LinkedHashMap<>();

    public AttachCapabilitiesEvent(Class<T> type, T object) {
        this.object = object;
    }

    public T getObject() { return object; }

    public void addCapability(ResourceLocation key, ICapabilityProvider cap) {
        if (caps.putIfAbsent(key, cap) != null) throw new IllegalStateException("Duplicate capability key " + key);
    }

    /** The attached providers as one (null when none). */
    public ICapabilityProvider provider() {
        if (caps.isEmpty()) return null;
        return new ICapabilityProvider() {
            @Override
            public <C> LazyOptional<C> getCapability(Capability<C> cap, net.minecraft.core.Direction side) {
                for (ICapabilityProvider p : caps.values()) {
                    LazyOptional<C> found = p.getCapability(cap, side);
                    if (found.isPresent()) return found;
                }
                return LazyOptional.empty();
            }
        };
    }
}
