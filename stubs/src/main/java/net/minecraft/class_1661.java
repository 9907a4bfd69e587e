// Stand-in for the intermediary name of the player inventory.
package net.minecraft;

import net.minecraft.world.entity.player.Inventory;

public abstract class class_1661 {
    /** selected hotbar slot */
    public int field_7545;

    /** insertStack */
    public boolean method_7394(class_1799 stack) { return ((Inventory) this).m_36054_(stack); }
}
