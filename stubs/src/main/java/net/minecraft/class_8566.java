// Stand-in for the intermediary name of CraftingContainer (RecipeInputInventory).
package net.minecraft;

public interface class_8566 extends class_1263 {
}
