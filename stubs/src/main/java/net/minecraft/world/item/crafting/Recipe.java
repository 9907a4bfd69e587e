// Stand-in for Minecraft's 1.20 recipe over a container.
package net.minecraft.world.item.crafting;

import net.minecraft.class_1799;
import net.minecraft.class_2371;
import net.minecraft.core.RegistryAccess;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * Unlike the game's interface, declares no getSerializer or canCraftInDimensions.
 */
public interface Recipe<C extends Container> {
    /** matches */
    boolean m_5818_(C container, Level level);

    /** assemble */
    ItemStack m_5874_(C container, RegistryAccess registries);

    /** getResultItem */
    ItemStack m_8043_(RegistryAccess registries);

    /** getRemainingItems */
    class_2371<class_1799> m_7457_(C container);

    /** getType */
    RecipeType<?> m_6671_();
}
