// Stand-in for Minecraft's item stack: an item and a count.
package net.minecraft.world.item;

import net.minecraft.world.level.ItemLike;

public class ItemStack {
    /** EMPTY */
    public static final ItemStack f_41583_ = new ItemStack((ItemLike) null, 0);

    private final Item item;
    private int count;

    public ItemStack(ItemLike item) { this(item, 1); }

    public ItemStack(ItemLike item, int count) {
        this.item = item == null ? null : item.m_5456_();
        this.count = count;
    }

    /** getItem */
    public Item m_41720_() { return item; }

    /** getCount */
    public int m_41613_() { return isEmptyStack() ? 0 : count; }

    /** setCount */
    public void m_41764_(int value) { count = value; }

    /** isEmpty */
    public boolean m_41619_() { return isEmptyStack(); }

    private boolean isEmptyStack() { return item == null || count <= 0; }

    /** copy */
    public ItemStack m_41777_() { return isEmptyStack() ? f_41583_ : new ItemStack(item, count); }

    @Override
    public String toString() { return count + " " + item; }
}
