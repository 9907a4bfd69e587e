package org.calnono.chapterofyuusha3.comm.compat.curios.item;

import net.minecraft.world.item.Item;
import net.minecraftforge.common.MinecraftForge;

import top.theillusivec4.curios.api.type.capability.ICurioItem;

/**
 * Base of the mod's curios: one per stack, named by its registry name. Its @SubscribeEvent
 * methods listen on the Forge bus.
 */
public abstract class CuriosItemBase extends Item implements ICurioItem {
    protected final String name;

    public CuriosItemBase(String name) {
        super(new Item.Properties().m_41487_(1));
        this.name = name;
        MinecraftForge.EVENT_BUS.register(this);
    }
}
