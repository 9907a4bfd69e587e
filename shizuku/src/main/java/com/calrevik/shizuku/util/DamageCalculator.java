/*
 * Turns an attacker into a damage number. The overloads that take a target ignore it and pass
 * through to the two-argument form. That form returns a flat figure for non-players. For players
 * it adds AttackHelper's rank bonus to the attribute part, then scales the sum by the
 * AttackManager scale and the configured global multiplier.
 */
package com.calrevik.shizuku.util;

import mods.flammpfeil.slashblade.SlashBladeConfig;
import mods.flammpfeil.slashblade.util.AttackHelper;
import mods.flammpfeil.slashblade.util.AttackManager;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;

public class DamageCalculator {

    /**
     * 第二参数 target 保留但已不参与计算。
     */
    public static float calculateRefinedDamage(LivingEntity attacker, net.minecraft.world.entity.Entity target, float attrRatio) {
        return calculateRefinedDamage(attacker, attrRatio);
    }

    /**
     * 以倍率 1.0 计算伤害，target 不参与计算。
     */
    public static float calculateRefinedDamage(LivingEntity attacker, net.minecraft.world.entity.Entity target) {
        return calculateRefinedDamage(attacker, 1.0F);
    }

    public static float calculateRefinedDamage(LivingEntity attacker, float attrRatio) {
        if (!(attacker instanceof Player)) {
            // Non-players skip every lookup below, so a ratio of 2 gives 12.0 whatever the
            // attacker's attributes.
            return 6.0F * attrRatio;
        }

        double baseAttrDamage = attacker.m_21133_(Attributes.f_22281_);
        double rawAttrPart = baseAttrDamage * attrRatio;
        double rankBonus = AttackHelper.getRankBonus(attacker);

        double slashScale = AttackManager.getSlashBladeDamageScale(attacker);
        double globalMultiplier = SlashBladeConfig.SLASHBLADE_DAMAGE_MULTIPLIER.get();

        // The rank bonus is added before scaling, so it is multiplied too: attribute 10 at ratio
        // 0.5 gives 5, plus bonus 2 makes 7, and with scale 1.0 and multiplier 1.5 the result is
        // 10.5.
        double finalDamage = (rawAttrPart + rankBonus) * (slashScale * globalMultiplier);

        return (float) finalDamage;
    }
}
