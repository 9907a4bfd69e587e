// Stand-in for the 1.21 enchantments component: enchantment holders to levels (the stack's
// Enchantments list of {id, lvl}).
package net.minecraft;

import it.unimi.dsi.fastutil.objects.Object2IntMap;
import it.unimi.dsi.fastutil.objects.Object2IntOpenHashMap;
import java.util.Set;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;

public final class class_9304 {
    /** DEFAULT (no enchantments) */
    public static final class_9304 field_49385 = new class_9304(new Object2IntOpenHashMap<>());

    private final Object2IntOpenHashMap<class_6880<class_1887>> levels;

    private class_9304(Object2IntOpenHashMap<class_6880<class_1887>> levels) { this.levels = levels; }

    /** getEnchantmentEntries */
    public Set<Object2IntMap.Entry<class_6880<class_1887>>> method_57539() { return levels.object2IntEntrySet(); }

    /** isEmpty */
    public boolean method_57543() { return levels.isEmpty(); }

    @SuppressWarnings("unchecked")
    static class_9304 fromTag(ListTag list) {
        Object2IntOpenHashMap<class_6880<class_1887>> m = new Object2IntOpenHashMap<>();
        for (Tag t : list) {
            if (!(t instanceof CompoundTag e)) continue;
            ResourceLocation id = ResourceLocation.m_135820_(e.m_128461_("id"));
            if (id == null) continue;
            Object ench = BuiltInRegistries.ENCHANTMENT.m_7745_(id);
            class_5321<class_1887> key = class_5321.method_29179(class_7924.field_41265, id);
            m.put(new class_6880.class_6883<>(key, (class_1887) ench), e.m_128451_("lvl"));
        }
        return new class_9304(m);
    }

    ListTag toTag() {
        ListTag list = new ListTag();
        levels.object2IntEntrySet().forEach(en -> en.getKey().method_40230().ifPresent(k -> {
            CompoundTag e = new CompoundTag();
            e.m_128359_("id", k.method_29177().toString());
            e.m_128376_("lvl", (short) en.getIntValue());
            list.add(e);
        }));
        return list;
    }

    /** Builder */
    public static final class class_9305 {
        private final Object2IntOpenHashMap<class_6880<class_1887>> levels;

        public class_9305(class_9304 from) { levels = new Object2IntOpenHashMap<>(from.levels); }

        /** set */
        public void method_57547(class_6880<class_1887> enchantment, int level) {
            // A level above 255 is stored as given in this stub, whereas the game's builder clamps
            // it to 255; a zero or negative level removes the entry in both.
            if (level <= 0) levels.removeInt(enchantment);
            else levels.put(enchantment, level);
        }

        /** build */
        public class_9304 method_57549() { return new class_9304(new Object2IntOpenHashMap<>(levels)); }
    }
}
