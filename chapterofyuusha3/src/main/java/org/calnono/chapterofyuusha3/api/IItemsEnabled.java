package org.calnono.chapterofyuusha3.api;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ClickAction;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/**
 * Items switched on and off by the "disabled" tag of their stack.
 */
public interface IItemsEnabled {
    /**
     * A right click onto the stack flips its "disabled" tag and is handled; other clicks are left
     * to the container.
     */
    default boolean updateEnable(ItemStack me, ItemStack other, Slot slot, ClickAction action, Player player) {
        if (action != ClickAction.SECONDARY) return false;
        CompoundTag tag = me.m_41784_();
        tag.m_128379_("disabled", !tag.m_128471_("disabled"));
        return true;
    }
}
