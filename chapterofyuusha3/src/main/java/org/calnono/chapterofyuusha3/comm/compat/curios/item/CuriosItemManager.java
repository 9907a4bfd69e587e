package org.calnono.chapterofyuusha3.comm.compat.curios.item;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;

import top.theillusivec4.curios.api.CuriosApi;

public class CuriosItemManager {
    /**
     * True when the entity wears the item in any curio slot.
     */
    public static boolean hasCuriosItem(LivingEntity entity, Item item) {
        return CuriosApi.getCuriosInventory(entity).map(handler -> handler.isEquipped(item)).orElse(false);
    }
}
