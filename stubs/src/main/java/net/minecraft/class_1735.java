// Stand-in for the intermediary name of Slot (lower). The game calls the Slot (SRG) methods;
// here they go through the intermediary ones, so subclasses that override those take effect.
package net.minecraft;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public class class_1735 extends Slot {
    public class_1735(class_1263 inventory, int index, int x, int y) { super((Container) inventory, index, x, y); }

    /** getStack */
    public class_1799 method_7677() { return class_1799.of(m_7993_()); }

    /** hasStack */
    public boolean method_7681() { return m_6657_(); }

    /** canInsert */
    public boolean method_7680(class_1799 stack) { return super.m_5857_(stack); }

    @Override
    public boolean m_5857_(ItemStack stack) { return method_7680(class_1799.of(stack)); }

    /** takeStack */
    public class_1799 method_7671(int amount) { return class_1799.of(super.m_6201_(amount)); }

    @Override
    public ItemStack m_6201_(int amount) { return method_7671(amount); }

    /** onQuickTransfer */
    protected void method_7678(class_1799 stack, int amount) { super.m_7169_(stack, amount); }

    @Override
    protected void m_7169_(ItemStack stack, int amount) { method_7678(class_1799.of(stack), amount); }

    /** onTake(amount) */
    protected void method_7672(int amount) { super.m_6405_(amount); }

    @Override
    protected void m_6405_(int amount) { method_7672(amount); }

    /** onCrafted */
    protected void method_7669(class_1799 stack) { super.m_5845_(stack); }

    @Override
    protected void m_5845_(ItemStack stack) { method_7669(class_1799.of(stack)); }

    /** onTakeItem */
    public void method_7667(class_1657 player, class_1799 stack) { super.m_142406_((Player) player, stack); }

    @Override
    public void m_142406_(Player player, ItemStack stack) { method_7667(player, class_1799.of(stack)); }
}
