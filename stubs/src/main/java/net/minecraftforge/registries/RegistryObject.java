// Stand-in for Forge's handle to a registered entry, filled when its registry fires.
package net.minecraftforge.registries;

import java.util.function.Supplier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/**
 * Unlike Forge's, two handles with the same id are not equal here.
 */
public class RegistryObject<T> implements Supplier<T> {
    private final ResourceLocation id;
    private final ResourceKey<T> key;
    T value;

    RegistryObject(ResourceLocation id, ResourceKey<T> key) {
        this.id = id;
        this.key = key;
    }

    @Override
    public T get() {
        if (value == null) throw new NullPointerException("Registry Object not present: " + id);
        return value;
    }

    public ResourceLocation getId() { return id; }

    public ResourceKey<T> getKey() { return key; }

    public boolean isPresent() { return value != null; }
}
