/*
 * Creates a deferred register for recipe serializers in the "shizuku" namespace and adds two table
 * serializers, one shaped and one shapeless, each built from its constructor reference.
 */
package com.calrevik.shizuku.registry;

import com.calrevik.shizuku.compat.DeferredRegister;
import com.calrevik.shizuku.crafting.ShapedTableCraftingRecipe;
import com.calrevik.shizuku.crafting.ShapelessTableCraftingRecipe;

import java.util.function.Supplier;

import net.minecraft.class_1865;
import net.minecraft.class_7923;

public class ModRecipeSerializers {
    public static final DeferredRegister<class_1865<?>> SERIALIZERS =
            DeferredRegister.create(class_7923.field_41189, "shizuku");

    /**
     * The ids "shaped_table" and "shapeless_table" are combined with the "shizuku" namespace given
     * to SERIALIZERS.
     */
    public static final Supplier<class_1865<?>> SHAPED_CRAFT_SERIALIZER = SERIALIZERS.register("shaped_table", ShapedTableCraftingRecipe.Serializer::new);
    public static final Supplier<class_1865<?>> SHAPELESS_CRAFT_SERIALIZER = SERIALIZERS.register("shapeless_table", ShapelessTableCraftingRecipe.Serializer::new);
}
