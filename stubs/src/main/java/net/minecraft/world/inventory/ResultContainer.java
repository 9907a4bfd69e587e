// Stand-in for Minecraft's one-slot crafting result container.
package net.minecraft.world.inventory;

import net.minecraft.world.SimpleContainer;

public class ResultContainer extends SimpleContainer {
    public ResultContainer() { super(1); }

    /** removeItem: the result is always taken whole. */
    @Override
    public net.minecraft.world.item.ItemStack m_7407_(int slot, int amount) { return m_8016_(slot); }
}
