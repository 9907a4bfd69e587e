// Stand-in for Minecraft's recipe type: a registered marker the recipe manager groups recipes by.
package net.minecraft.world.item.crafting;

import net.minecraft.class_3956;

public interface RecipeType<T extends Recipe<?>> extends class_3956<T> {
}
