// Stand-in for Touhou Little Maid: a maid's bauble slots; putting on and taking off calls the bauble.
package com.github.tartaricacid.touhoulittlemaid.inventory.handler;

import com.github.tartaricacid.touhoulittlemaid.api.bauble.IMaidBauble;
import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.github.tartaricacid.touhoulittlemaid.item.bauble.BaubleManager;
import java.util.Arrays;
import net.minecraft.world.item.ItemStack;

public class BaubleItemHandler {
    private final EntityMaid maid;
    private final ItemStack[] stacks;

    public BaubleItemHandler(EntityMaid maid, int size) {
        this.maid = maid;
        this.stacks = new ItemStack[size];
        Arrays.fill(stacks, ItemStack.f_41583_);
    }

    public int getSlots() { return stacks.length; }

    public ItemStack getStackInSlot(int slot) { return stacks[slot]; }

    public void setStackInSlot(int slot, ItemStack stack) {
        ItemStack old = stacks[slot];
        stacks[slot] = stack;
        IMaidBauble oldBauble = BaubleManager.getBauble(old);
        if (oldBauble != null) oldBauble.onTakeOff(maid, old);
        IMaidBauble newBauble = BaubleManager.getBauble(stack);
        if (newBauble != null) newBauble.onPutOn(maid, stack);
    }
}
