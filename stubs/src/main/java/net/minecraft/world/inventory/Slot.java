// Stand-in for Minecraft's menu slot: one container slot at a screen position.
package net.minecraft.world.inventory;

import java.util.Optional;
import net.minecraft.class_1799;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class Slot {
    /** container */
    public final Container f_40218_;
    /** slot (index in the container) */
    private final int f_40219_;
    /** index (in the menu) */
    public int f_40225_;
    /** x */
    public final int f_40220_;
    /** y */
    public final int f_40221_;

    public Slot(Container container, int slot, int x, int y) {
        this.f_40218_ = container;
        this.f_40219_ = slot;
        this.f_40220_ = x;
        this.f_40221_ = y;
    }

    /** getItem */
    public ItemStack m_7993_() { return f_40218_.m_8020_(f_40219_); }

    /** hasItem */
    public boolean m_6657_() { return !m_7993_().m_41619_(); }

    /** set */
    public void m_5852_(ItemStack stack) {
        f_40218_.m_6836_(f_40219_, stack);
        m_6654_();
    }

    /** setChanged */
    public void m_6654_() { f_40218_.m_6596_(); }

    /** mayPlace */
    public boolean m_5857_(ItemStack stack) { return true; }

    /** mayPickup */
    public boolean m_8010_(Player player) { return true; }

    /** getMaxStackSize */
    public int m_6641_() { return f_40218_.m_6893_(); }

    /** getMaxStackSize(stack) */
    public int m_5866_(ItemStack stack) { return Math.min(m_6641_(), stack.m_41741_()); }

    /** remove */
    public ItemStack m_6201_(int amount) { return f_40218_.m_7407_(f_40219_, amount); }

    /** onQuickCraft(new, old): reports how many were crafted by a shift-click. */
    public void m_40234_(ItemStack now, ItemStack before) {
        int n = before.m_41613_() - now.m_41613_();
        if (n > 0) m_7169_(before, n);
    }

    /** onQuickCraft(stack, amount) */
    protected void m_7169_(ItemStack stack, int amount) {}

    /** onSwapCraft */
    protected void m_6405_(int amount) {}

    /** checkTakeAchievements */
    protected void m_5845_(ItemStack stack) {}

    /** onTake */
    public void m_142406_(Player player, ItemStack stack) { m_6654_(); }

    /** tryRemove: takes up to amount when the player may pick up. */
    public Optional<ItemStack> m_150641_(int amount, int limit, Player player) {
        if (!m_8010_(player) || !m_6657_()) return Optional.empty();
        ItemStack taken = m_6201_(Math.min(amount, limit));
        if (taken.m_41619_()) return Optional.empty();
        if (m_7993_().m_41619_()) m_5852_(class_1799.field_8037);
        return Optional.of(taken);
    }

    /** safeTake */
    public ItemStack m_150647_(int amount, int limit, Player player) {
        Optional<ItemStack> taken = m_150641_(amount, limit, player);
        taken.ifPresent(s -> m_142406_(player, s));
        return taken.orElse(class_1799.field_8037);
    }

    /** safeInsert(stack, amount): what did not fit comes back. */
    public ItemStack m_150656_(ItemStack stack, int amount) {
        if (stack.m_41619_() || !m_5857_(stack)) return stack;
        ItemStack here = m_7993_();
        int n = Math.min(Math.min(amount, stack.m_41613_()), m_5866_(stack) - here.m_41613_());
        if (n <= 0) return stack;
        if (here.m_41619_()) m_5852_(stack.m_41620_(n));
        else if (ItemStack.m_150942_(here, stack)) {
            stack.m_41774_(n);
            here.m_41769_(n);
            m_5852_(here);
        }
        return stack;
    }

}
