// Stand-in for SlashBlade's stun: a stunned living entity is held in place for a few ticks.
package mods.flammpfeil.slashblade.ability;

import java.util.Map;
import java.util.WeakHashMap;
import net.minecraft.world.entity.LivingEntity;

public class StunManager {
    public static final int DEFAULT_STUN_TICKS = 10;
    private static final Map<LivingEntity, Long> STUN_UNTIL = new WeakHashMap<>();

    /** Hit effect: stuns the target for the default time. */
    public static void setStun(LivingEntity target, LivingEntity attacker) { setStun(target, (long) DEFAULT_STUN_TICKS); }

    public static void setStun(LivingEntity target, long duration) {
        STUN_UNTIL.put(target, target.m_9236_().m_46467_() + duration);
    }

    public static boolean isStunned(LivingEntity target) {
        Long until = STUN_UNTIL.get(target);
        return until != null && target.m_9236_().m_46467_() < until;
    }
}
