// Stand-in for the 1.21 recipe interface. It is also a 1.20 Recipe over a Container: the
// container's slots become the recipe input, so the 1.20 menu and 1.21 recipes meet here.
package net.minecraft;

import net.minecraft.core.RegistryAccess;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;

public interface class_1860<I> extends Recipe<Container> {
    /** matches */
    boolean method_8115(I input, class_1937 level);

    /** craft */
    class_1799 method_8116(I input, class_7225.class_7874 registries);

    /** fits */
    boolean method_8113(int width, int height);

    /** getResult */
    class_1799 method_8110(class_7225.class_7874 registries);

    /** getIngredients */
    default class_2371<class_1856> method_8117() { return class_2371.method_10211(); }

    /** getSerializer */
    class_1865<?> method_8119();

    /** getType */
    class_3956<?> method_17716();

    /** getRemainder: what each input slot keeps after crafting (nothing here). */
    default class_2371<class_1799> method_8111(I input) {
        int n = input instanceof class_9695 in ? in.method_59983() : 0;
        return class_2371.method_10213(n, class_1799.field_8037);
    }

    @SuppressWarnings("unchecked")
    private I input(Container c) { return (I) class_9695.of(c); }

    @Override
    default boolean m_5818_(Container c, Level level) { return method_8115(input(c), (class_1937) level); }

    @Override
    default ItemStack m_5874_(Container c, RegistryAccess registries) { return method_8116(input(c), registries); }

    @Override
    default ItemStack m_8043_(RegistryAccess registries) { return method_8110(registries); }

    @Override
    default class_2371<class_1799> m_7457_(Container c) { return method_8111(input(c)); }

    @Override
    default RecipeType<?> m_6671_() { return (RecipeType<?>) method_17716(); }
}
