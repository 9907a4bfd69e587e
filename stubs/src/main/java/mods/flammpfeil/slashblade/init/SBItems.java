// Stand-in for SlashBlade's items: the blade item, registered as slashblade:slashblade.
package mods.flammpfeil.slashblade.init;

import mods.flammpfeil.slashblade.SlashBlade;
import mods.flammpfeil.slashblade.item.ItemSlashBlade;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.Item;

public class SBItems {
    public static final Item slashblade = register("slashblade", new ItemSlashBlade(new Item.Properties().m_41503_(40)));
    public static final Item SLASHBLADE = slashblade;

    private static Item register(String name, Item item) {
        if (!BuiltInRegistries.ITEM.m_7804_(SlashBlade.prefix(name))) BuiltInRegistries.ITEM.register(SlashBlade.prefix(name), item);
        return BuiltInRegistries.ITEM.m_7745_(SlashBlade.prefix(name));
    }

    public static void register() {}
}
