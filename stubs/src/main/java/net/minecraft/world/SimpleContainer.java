// Stand-in for Minecraft's list-backed container.
package net.minecraft.world;

import net.minecraft.class_1799;
import net.minecraft.class_2371;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class SimpleContainer implements Container {
    protected final class_2371<ItemStack> items;

    public SimpleContainer(int size) { items = class_2371.method_10213(size, class_1799.field_8037); }

    @Override
    public int m_6643_() { return items.size(); }

    @Override
    public boolean m_7983_() { return items.stream().allMatch(ItemStack::m_41619_); }

    @Override
    public ItemStack m_8020_(int slot) { return slot >= 0 && slot < items.size() ? items.get(slot) : class_1799.field_8037; }

    @Override
    public ItemStack m_7407_(int slot, int amount) {
        ItemStack s = m_8020_(slot);
        if (s.m_41619_() || amount <= 0) return class_1799.field_8037;
        ItemStack out = s.m_41620_(amount);
        if (s.m_41619_()) items.set(slot, class_1799.field_8037);
        m_6596_();
        return out;
    }

    @Override
    public ItemStack m_8016_(int slot) {
        ItemStack s = m_8020_(slot);
        items.set(slot, class_1799.field_8037);
        return s;
    }

    @Override
    public void m_6836_(int slot, ItemStack stack) {
        items.set(slot, stack);
        if (!stack.m_41619_() && stack.m_41613_() > m_6893_()) stack.m_41764_(m_6893_());
        m_6596_();
    }

    @Override
    public boolean m_6542_(Player player) { return true; }

    @Override
    public void m_6211_() { items.clear(); m_6596_(); }
}
