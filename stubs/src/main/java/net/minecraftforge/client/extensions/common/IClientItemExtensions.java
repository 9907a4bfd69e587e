// Stand-in for Forge's client item extensions: an item may name its own renderer.
package net.minecraftforge.client.extensions.common;

import java.util.Map;
import java.util.WeakHashMap;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public interface IClientItemExtensions {
    IClientItemExtensions DEFAULT = new IClientItemExtensions() {};
    Map<Item, IClientItemExtensions> BY_ITEM = new WeakHashMap<>();

    default BlockEntityWithoutLevelRenderer getCustomRenderer() { return null; }

    /** The extensions the stack's item gave in initializeClient. */
    static IClientItemExtensions of(ItemStack stack) {
        Item item = stack.m_41720_();
        if (item == null) return DEFAULT;
        synchronized (BY_ITEM) {
            return BY_ITEM.computeIfAbsent(item, i -> {
                IClientItemExtensions[] found = {DEFAULT};
                i.initializeClient(e -> found[0] = e);
                return found[0];
            });
        }
    }
}
