/*
 * Helpers for slash-blade item stacks. hasSpecialEffect parses the effect id and asks the stack's
 * blade state whether it has that effect. It returns false when the id does not parse or the stack
 * has no blade state.
 */
package com.calrevik.shizuku;

import mods.flammpfeil.slashblade.capability.slashblade.CapabilitySlashBlade;

import net.minecraft.class_1309;
import net.minecraft.class_1799;
import net.minecraft.class_2960;

public class SlashEffectUtils {

    public static boolean hasSpecialEffect(class_1799 bladeStack, String effectId) {
        class_2960 id = class_2960.method_12829(effectId);
        if (id == null) return false;
        return CapabilitySlashBlade.BLADESTATE.maybeGet(bladeStack)
                .map(s -> s.hasSpecialEffect(id)).orElse(false);
    }

    /** Damage passes through unchanged. */
    public static int addslashbladesaDamage(class_1309 attacker, int damageex) {
        return damageex;
    }
}
