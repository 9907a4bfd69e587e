// Stand-in for Touhou Little Maid: item helpers.
package com.github.tartaricacid.touhoulittlemaid.util;

import com.github.tartaricacid.touhoulittlemaid.api.bauble.IMaidBauble;
import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.github.tartaricacid.touhoulittlemaid.inventory.handler.BaubleItemHandler;
import com.github.tartaricacid.touhoulittlemaid.item.bauble.BaubleManager;

public final class ItemsUtil {
    private ItemsUtil() {}

    /** The first bauble slot holding this bauble, or -1. */
    public static int getBaubleSlotInMaid(EntityMaid maid, IMaidBauble bauble) {
        BaubleItemHandler handler = maid.getMaidBauble();
        for (int i = 0; i < handler.getSlots(); i++) {
            if (BaubleManager.getBauble(handler.getStackInSlot(i)) == bauble) return i;
        }
        return -1;
    }
}
