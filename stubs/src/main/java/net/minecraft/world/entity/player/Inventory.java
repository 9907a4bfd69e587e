// Stand-in for Minecraft's player inventory: 36 main slots (0-8 hotbar), 4 armour, 1 offhand.
package net.minecraft.world.entity.player;

import java.util.Arrays;
import net.minecraft.class_1661;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public class Inventory extends class_1661 implements Container {
    private final ItemStack[] slots = new ItemStack[41];
    /** player */
    public final Player f_35978_;

    public Inventory(Player player) {
        this.f_35978_ = player;
        Arrays.fill(slots, ItemStack.f_41583_);
    }

    /** getContainerSize */
    public int m_6643_() { return slots.length; }

    /** getItem */
    public ItemStack m_8020_(int slot) { return slot >= 0 && slot < slots.length ? slots[slot] : ItemStack.f_41583_; }

    /** isEmpty */
    public boolean m_7983_() {
        for (ItemStack s : slots) if (!s.m_41619_()) return false;
        return true;
    }

    /** removeItem */
    public ItemStack m_7407_(int slot, int amount) { return m_8020_(slot).m_41619_() ? ItemStack.f_41583_ : m_8020_(slot).m_41620_(amount); }

    /** removeItemNoUpdate */
    public ItemStack m_8016_(int slot) {
        ItemStack old = m_8020_(slot);
        // An index outside 0 to 40 throws here, where Minecraft returns an empty stack.
        slots[slot] = ItemStack.f_41583_;
        return old;
    }

    /** stillValid */
    public boolean m_6542_(Player player) { return f_35978_.m_6084_() && player.m_20280_(f_35978_) <= 64.0; }

    /** clearContent */
    public void m_6211_() { Arrays.fill(slots, ItemStack.f_41583_); }

    /** setItem */
    public void m_6836_(int slot, ItemStack stack) { slots[slot] = stack; }

    /** tick: each stack's inventoryTick (the selected hotbar slot is the held one) */
    public void m_36068_() {
        for (int i = 0; i < slots.length; i++) if (!slots[i].m_41619_()) slots[i].m_41666_(f_35978_.m_9236_(), f_35978_, i, i == field_7545);
    }

    public ItemStack m_36056_() { return m_8020_(field_7545); }

    /** add: fills the first free main slot; false when full. */
    public boolean m_36054_(ItemStack stack) {
        if (stack.m_41619_()) return false;
        // Minecraft first tops up stacks of the same item; this stub only moves the whole stack
        // into the first empty main slot.
        for (int i = 0; i < 36; i++) {
            if (slots[i].m_41619_()) {
                slots[i] = stack.m_41777_();
                stack.m_41764_(0);
                return true;
            }
        }
        return false;
    }
}
