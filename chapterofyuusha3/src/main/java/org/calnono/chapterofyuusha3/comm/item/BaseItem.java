package org.calnono.chapterofyuusha3.comm.item;

import net.minecraft.world.item.Item;

/**
 * Base of the mod's items; the name is the item's registry name.
 */
public class BaseItem extends Item {
    protected final String name;

    public BaseItem(Item.Properties properties, String name) {
        super(properties);
        this.name = name;
    }
}
