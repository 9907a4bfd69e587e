package com.calrevik.shizuku.crafting;

import net.minecraft.class_1860;
import net.minecraft.class_9695;

/**
 * Interface for recipes that are tied to a crafting tier.
 */
public interface ITierCraftingRecipe extends class_1860<class_9695> {

    /**
     * Gets the crafting tier of this recipe.
     */
    int getTier();

    /**
     * Checks if this recipe specifies a required tier (positive).
     */
    boolean hasRequiredTier();
}
