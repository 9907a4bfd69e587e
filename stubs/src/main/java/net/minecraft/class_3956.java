// Stand-in for the intermediary name of RecipeType (upper; RecipeType extends it).
package net.minecraft;

public interface class_3956<T> {
}
