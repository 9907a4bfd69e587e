package org.calnono.chapterofyuusha3.comm.compat.curios.item;

import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.world.item.ItemStack;

import top.theillusivec4.curios.api.SlotContext;

/**
 * A curio that limits its wearer's life.
 */
public class LifeLimiter extends CuriosItemBase {
    /**
     * UUIDs of the wearers. LivingEntityMixin holds their health at 1 at most.
     */
    public static final Set<UUID> HPS = ConcurrentHashMap.newKeySet();

    public LifeLimiter(String name) {
        super(name);
    }

    @Override
    public void onEquip(SlotContext slotContext, ItemStack prevStack, ItemStack stack) {
        HPS.add(slotContext.entity().m_20148_());
    }

    @Override
    public void onUnequip(SlotContext slotContext, ItemStack newStack, ItemStack stack) {
        HPS.remove(slotContext.entity().m_20148_());
    }
}
