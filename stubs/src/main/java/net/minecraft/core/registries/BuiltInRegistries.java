// Stand-in for Minecraft's built-in registries; a registry is made the first time its key is asked.
package net.minecraft.core.registries;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;

public class BuiltInRegistries {
    private static final Map<ResourceLocation, MappedRegistry<?>> REGISTRIES = new LinkedHashMap<>();

    public static final MappedRegistry<Item> ITEM = get(Registries.ITEM);
    /** CREATIVE_MODE_TAB */
    public static final MappedRegistry<CreativeModeTab> f_279662_ = get(Registries.f_279569_);

    public static final MappedRegistry<net.minecraft.world.level.block.Block> BLOCK = get(Registries.f_256747_);
    public static final MappedRegistry<net.minecraft.world.level.block.entity.BlockEntityType<?>> BLOCK_ENTITY_TYPE = get(Registries.f_256922_);
    public static final MappedRegistry<net.minecraft.world.inventory.MenuType<?>> MENU = get(Registries.f_256798_);
    public static final MappedRegistry<net.minecraft.world.item.crafting.RecipeType<?>> RECIPE_TYPE = get(Registries.f_256954_);
    public static final MappedRegistry<net.minecraft.class_1865<?>> RECIPE_SERIALIZER = get(Registries.f_256764_);
    public static final MappedRegistry<net.minecraft.world.item.enchantment.Enchantment> ENCHANTMENT = get(Registries.key("enchantment"));

    /**
     * Any key not asked before gets a new, empty registry here, whereas the game's built-in
     * registries are a fixed set made at bootstrap and no lookup adds one.
     */
    @SuppressWarnings("unchecked")
    public static synchronized <T> MappedRegistry<T> get(ResourceKey<? extends Registry<T>> key) {
        return (MappedRegistry<T>) REGISTRIES.computeIfAbsent(key.m_135782_(), k -> new MappedRegistry<>(key));
    }

    /** Every registry made so far, in order. */
    public static synchronized java.util.List<MappedRegistry<?>> all() {
        return new java.util.ArrayList<>(REGISTRIES.values());
    }
}
