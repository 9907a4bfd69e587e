// Stand-in for Minecraft's enchantment type.
package net.minecraft.world.item.enchantment;

import net.minecraft.class_1887;
import net.minecraft.world.entity.EquipmentSlot;

public abstract class Enchantment extends class_1887 {
    /** category */
    public final EnchantmentCategory f_44672_;

    /**
     * Unlike the game, drops rarity and slots.
     */
    protected Enchantment(Rarity rarity, EnchantmentCategory category, EquipmentSlot[] slots) {
        this.f_44672_ = category;
    }

    public enum Rarity { COMMON, UNCOMMON, RARE, VERY_RARE }
}
