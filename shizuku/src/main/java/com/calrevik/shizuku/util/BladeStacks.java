package com.calrevik.shizuku.util;

import it.unimi.dsi.fastutil.objects.Object2IntMap;

import net.minecraft.class_1799;
import net.minecraft.class_1887;
import net.minecraft.class_2960;
import net.minecraft.class_5321;
import net.minecraft.class_6880;
import net.minecraft.class_7225;
import net.minecraft.class_7924;
import net.minecraft.class_9304;
import net.minecraft.class_9334;

/**
 * Re-keys an {@code ItemStack}'s enchantments against the live registry so a stack built
 * outside this runtime no longer carries a foreign registry's holders (holder-leak guard).
 */
public final class BladeStacks {

    private BladeStacks() {}

    /**
     * Returns a stack identical to {@code stack} but whose {@code ENCHANTMENTS} component is
     * rebuilt from ids, resolving each id to a holder of {@code access}. Unknown ids are
     * dropped. If the stack has no enchantments the original stack is returned unchanged.
     */
    public static class_1799 canonical(class_1799 stack, class_7225.class_7874 access) {
        // An empty stack or a null access returns the input itself, not a copy.
        if (stack.method_7960() || access == null) return stack;
        class_9304 ench = stack.method_57824(class_9334.field_49633);
        // Having no enchantments also returns the original stack uncopied. Only the rebuild path
        // allocates a new stack.
        if (ench == null || ench.method_57543()) return stack;

        class_7225.class_7226<class_1887> lookup = access.method_46762(class_7924.field_41265);
        class_9304.class_9305 mutable = new class_9304.class_9305(class_9304.field_49385);
        for (Object2IntMap.Entry<class_6880<class_1887>> e : ench.method_57539()) {
            // Holders without a registry key give no id and are skipped.
            class_2960 id = e.getKey().method_40230().map(class_5321::method_29177).orElse(null);
            if (id == null) continue;
            // Ids unknown to the live registry are dropped silently. Known ones keep their level.
            lookup.method_46746(class_5321.method_29179(class_7924.field_41265, id)).ifPresent(holder ->
                    mutable.method_57547(holder, e.getIntValue()));
        }

        // Works on a copy, so the input stack is left untouched and all other components carry
        // over.
        class_1799 out = stack.method_7972();
        out.method_57379(class_9334.field_49633, mutable.method_57549());
        return out;
    }
}
