// Stand-in for SlashBlade's knockback kinds, applied to a target on hit.
package mods.flammpfeil.slashblade.util;

import java.util.function.Consumer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

public enum KnockBacks {
    cancel(e -> e.m_20256_(new Vec3(0, 0, 0))),
    toss(e -> e.m_20256_(new Vec3(0, 0.75, 0))),
    smash(e -> e.m_20256_(new Vec3(0, -1.0, 0)));

    public final Consumer<LivingEntity> action;

    KnockBacks(Consumer<LivingEntity> action) { this.action = action; }
}
