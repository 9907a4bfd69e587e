// Stand-in for Minecraft's vanilla items: the few the mods name, registered when first used.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public class Items {
    /** AIR */
    public static final Item f_41852_ = register("air", new Item(new Item.Properties()));
    /** DIAMOND_SWORD */
    public static final Item f_42388_ = register("diamond_sword", new Item(new Item.Properties().m_41503_(1561)));

    /** Makes sure the vanilla items are registered (the host calls this at boot). */
    public static void bootstrap() {}

    private static Item register(String name, Item item) { return BuiltInRegistries.ITEM.register(new ResourceLocation(name), item); }
}
