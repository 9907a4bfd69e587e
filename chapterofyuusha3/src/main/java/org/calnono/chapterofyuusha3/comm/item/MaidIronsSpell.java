/*
 * Single-stack item with a two-state mode kept as a boolean "disabled" in the stack's tag. Clicks
 * with another stack on it in an inventory slot are handed to updateEnable from IItemsEnabled. The
 * tooltip shows the current mode, and getState exposes the same flag to other code, such as the
 * maid spell bauble, which adds a damage multiplier when it is true.
 */
package org.calnono.chapterofyuusha3.comm.item;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.SlotAccess;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ClickAction;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

import org.calnono.chapterofyuusha3.api.IItemsEnabled;
import org.calnono.chapterofyuusha3.utils.TextBuilder;
import org.jetbrains.annotations.NotNull;

public class MaidIronsSpell extends BaseItem implements IItemsEnabled {
    public MaidIronsSpell(String name) {
        // Stack size is capped at 1, so each item carries its own mode tag.
        super(new Item.Properties().m_41487_(1), name);
    }

    @Override
    public boolean m_142305_(@NotNull ItemStack me, @NotNull ItemStack other, @NotNull Slot slot, @NotNull ClickAction action, @NotNull Player player, @NotNull SlotAccess slotAccess) {
        // The returned boolean tells the inventory whether the click was consumed.
        return updateEnable(me, other, slot, action, player);
    }

    @Override
    public void m_7373_(@NotNull ItemStack stack, @Nullable Level worldIn, @NotNull List<Component> tooltip, @NotNull TooltipFlag flagIn) {
        super.m_7373_(stack, worldIn, tooltip, flagIn);
        tooltip.add(TextBuilder.of("").build());
        tooltip.add(TextBuilder.of("右击切换功能").darkPurple().build());
        tooltip.add(TextBuilder.of("").build());
        // A stack without any tag counts as the normal mode, the same as disabled being false.
        if (stack.m_41783_() != null) {
            if (!stack.m_41783_().m_128471_("disabled")) {
                tooltip.add(TextBuilder.of("正常效果").darkPurple().build());
            } else {
                tooltip.add(TextBuilder.of("额外消耗主人的灵魂能量").spectrumGradient().build());
            }
        } else {
            tooltip.add(TextBuilder.of("正常效果").darkPurple().build());
        }
    }

    /**
     * True only when a tag exists and its "disabled" flag is set; a missing tag or key reads as
     * false, because the tag's boolean getter defaults to false.
     */
    public boolean getState(ItemStack stack) {
        if (stack.m_41783_() != null) {
            return stack.m_41783_().m_128471_("disabled");
        }
        return false;
    }
}
