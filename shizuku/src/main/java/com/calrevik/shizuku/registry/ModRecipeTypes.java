/*
 * Sets up a deferred register for recipe types under the shizuku namespace and registers one
 * recipe type for tier crafting recipes, exposed through a supplier.
 */
package com.calrevik.shizuku.registry;

import com.calrevik.shizuku.compat.DeferredRegister;
import com.calrevik.shizuku.crafting.ITierCraftingRecipe;

import java.util.function.Supplier;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.crafting.RecipeType;

public class ModRecipeTypes
{
    public static final DeferredRegister<RecipeType<?>> RECIPES =
            DeferredRegister.create(BuiltInRegistries.RECIPE_TYPE, "shizuku");

    /**
     * Registered under the id crafting_table_recipe; the empty anonymous class creates a distinct
     * RecipeType instance typed to ITierCraftingRecipe.
     */
    public static final Supplier<RecipeType<ITierCraftingRecipe>> CRAFTING_TABLE_RECIPE =
            RECIPES.register("crafting_table_recipe", () -> new RecipeType<ITierCraftingRecipe>() {});
}
