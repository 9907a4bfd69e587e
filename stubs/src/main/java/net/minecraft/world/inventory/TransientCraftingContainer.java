// Stand-in for Minecraft's menu-bound crafting grid: changes tell the menu to recompute its result.
package net.minecraft.world.inventory;

import java.util.List;
import net.minecraft.class_1799;
import net.minecraft.class_2371;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class TransientCraftingContainer implements CraftingContainer {
    private final class_2371<ItemStack> items;
    private final int width;
    private final int height;
    private final AbstractContainerMenu menu;

    public TransientCraftingContainer(AbstractContainerMenu menu, int width, int height) {
        this.items = class_2371.method_10213(width * height, class_1799.field_8037);
        this.menu = menu;
        this.width = width;
        this.height = height;
    }

    @Override
    public int m_6643_() { return items.size(); }

    @Override
    public boolean m_7983_() { return items.stream().allMatch(ItemStack::m_41619_); }

    @Override
    public ItemStack m_8020_(int slot) { return slot >= 0 && slot < items.size() ? items.get(slot) : class_1799.field_8037; }

    @Override
    public ItemStack m_7407_(int slot, int amount) {
        ItemStack s = m_8020_(slot);
        if (s.m_41619_()) return class_1799.field_8037;
        ItemStack out = s.m_41620_(amount);
        if (s.m_41619_()) items.set(slot, class_1799.field_8037);
        // Minecraft notifies the menu only when something was removed; here an amount of zero
        // still calls slotsChanged.
        menu.m_6199_(this);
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
        menu.m_6199_(this);
    }

    @Override
    public boolean m_6542_(Player player) { return true; }

    @Override
    public void m_6211_() { items.clear(); }

    @Override
    public int m_39347_() { return width; }

    @Override
    public int m_39346_() { return height; }

    @Override
    public List<ItemStack> m_280657_() { return List.copyOf(items); }
}
