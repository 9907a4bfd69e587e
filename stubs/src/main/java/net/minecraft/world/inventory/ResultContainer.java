// Stand-in for Minecraft's one-slot crafting result container: every index means its one slot.
package net.minecraft.world.inventory;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.ItemStack;

public class ResultContainer extends SimpleContainer {
    public ResultContainer() { super(1); }

    @Override
    public ItemStack m_8020_(int slot) { return super.m_8020_(0); }

    /** removeItem: the result is always taken whole. */
    @Override
    public ItemStack m_7407_(int slot, int amount) { return m_8016_(0); }

    @Override
    public ItemStack m_8016_(int slot) { return super.m_8016_(0); }

    @Override
    public void m_6836_(int slot, ItemStack stack) { super.m_6836_(0, stack); }
}
