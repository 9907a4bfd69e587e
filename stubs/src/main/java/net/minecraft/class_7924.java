// Stand-in for the intermediary name of Registries (registry keys).
package net.minecraft;

import net.minecraft.core.registries.Registries;

public final class class_7924 {
    /** ITEM_GROUP */
    public static final class_5321<class_2378<class_1761>> field_44688 = key("creative_mode_tab");
    /** ENCHANTMENT */
    public static final class_5321<class_2378<class_1887>> field_41265 = key("enchantment");

    @SuppressWarnings("unchecked")
    private static <T> class_5321<class_2378<T>> key(String name) { return (class_5321<class_2378<T>>) (Object) Registries.key(name); }

    private class_7924() {}
}
