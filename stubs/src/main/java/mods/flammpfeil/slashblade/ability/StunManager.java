// Stand-in for SlashBlade's stun; the host's mobs have no AI to hold, so a stun changes nothing.
package mods.flammpfeil.slashblade.ability;

import net.minecraft.world.entity.LivingEntity;

public class StunManager {
    public static final int DEFAULT_STUN_TICKS = 10;

    /** Hit effect: stuns the target for the default time. */
    public static void setStun(LivingEntity target, LivingEntity attacker) { setStun(target, (long) DEFAULT_STUN_TICKS); }

    public static void setStun(LivingEntity target, long duration) {}

}
