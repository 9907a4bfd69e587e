// Stand-in for Touhou Little Maid: which bauble each item is.
package com.github.tartaricacid.touhoulittlemaid.item.bauble;

import com.github.tartaricacid.touhoulittlemaid.api.bauble.IMaidBauble;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Supplier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public final class BaubleManager {
    private static final Map<Supplier<? extends Item>, IMaidBauble> BAUBLES = new ConcurrentHashMap<>();

    private BaubleManager() {}

    /** The item is looked up when asked, so a not yet registered item can be bound. */
    public static void bind(Supplier<? extends Item> item, IMaidBauble bauble) { BAUBLES.put(item, bauble); }

    public static IMaidBauble getBauble(ItemStack stack) {
        if (stack.m_41619_()) return null;
        for (Map.Entry<Supplier<? extends Item>, IMaidBauble> e : BAUBLES.entrySet()) {
            if (e.getKey().get() == stack.m_41720_()) return e.getValue();
        }
        return null;
    }
}
