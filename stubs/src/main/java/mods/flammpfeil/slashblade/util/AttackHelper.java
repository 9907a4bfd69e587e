// Stand-in for SlashBlade's attack helper: damage bonus from the concentration rank.
package mods.flammpfeil.slashblade.util;

import mods.flammpfeil.slashblade.capability.concentrationrank.ConcentrationRankCapabilityProvider;
import net.minecraft.world.entity.LivingEntity;

public class AttackHelper {
    /** Half a point of damage per rank level the attacker holds now. */
    public static double getRankBonus(LivingEntity attacker) {
        long time = attacker.m_9236_().m_46467_();
        return attacker.getCapability(ConcentrationRankCapabilityProvider.RANK_POINT).map(r -> r.getRankLevel(time) * 0.5).orElse(0.0);
    }
}
