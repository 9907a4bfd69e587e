// Stand-in for the intermediary name of BuiltInRegistries (Registries): the same registry objects.
package net.minecraft;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.Item;

public final class class_7923 {
    /** ITEM */
    public static final class_2378<Item> field_41178 = BuiltInRegistries.ITEM;
    /** ENTITY_TYPE */
    public static final class_2378<net.minecraft.world.entity.EntityType<?>> field_41177 = BuiltInRegistries.get(Registries.key("entity_type"));
    /** RECIPE_SERIALIZER */
    public static final class_2378<class_1865<?>> field_41189 = BuiltInRegistries.RECIPE_SERIALIZER;
    /** ITEM_GROUP */
    public static final class_2378<class_1761> field_44687 = cast(BuiltInRegistries.f_279662_);

    @SuppressWarnings("unchecked")
    private static <T> class_2378<T> cast(class_2378<?> r) { return (class_2378<T>) r; }

    private class_7923() {}
}
