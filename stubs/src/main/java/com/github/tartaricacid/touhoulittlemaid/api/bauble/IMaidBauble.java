// Stand-in for Touhou Little Maid: what a bauble item does in a maid's bauble slots.
package com.github.tartaricacid.touhoulittlemaid.api.bauble;

import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import net.minecraft.world.item.ItemStack;

public interface IMaidBauble {
    default void onPutOn(EntityMaid maid, ItemStack baubleItem) {}

    default void onTakeOff(EntityMaid maid, ItemStack baubleItem) {}
}
