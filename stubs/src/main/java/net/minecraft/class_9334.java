// Stand-in for the 1.21 data component types, over the stack's NBT tag.
package net.minecraft;

import net.minecraft.nbt.CompoundTag;

public final class class_9334 {
    /** CUSTOM_DATA: the stack's tag */
    public static final class_9331<class_9279> field_49628 = new class_9331<>("custom_data",
            s -> s.m_41783_() == null ? null : class_9279.method_57456(s.m_41783_()),
            (s, v) -> s.m_41751_(v == null ? null : v.method_57461()));
    /** ENCHANTMENTS: the tag's Enchantments list */
    public static final class_9331<class_9304> field_49633 = new class_9331<>("enchantments",
            s -> s.m_41793_() ? class_9304.fromTag(s.m_41785_()) : null,
            (s, v) -> {
                CompoundTag tag = s.m_41784_();
                if (v == null || v.method_57543()) tag.m_128473_("Enchantments");
                else tag.m_128365_("Enchantments", v.toTag());
            });

    private class_9334() {}
}
