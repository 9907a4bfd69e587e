// Stand-in for SlashBlade's SakuraEnd art: a coloured slash in front of the user.
package mods.flammpfeil.slashblade.slasharts;

import mods.flammpfeil.slashblade.entity.EntitySlashEffect;
import mods.flammpfeil.slashblade.util.AttackManager;
import mods.flammpfeil.slashblade.util.KnockBacks;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

public class SakuraEnd {
    public static EntitySlashEffect doSlash(LivingEntity user, float roll, int color, Vec3 centerOffset, boolean mute, boolean critical, double damage, KnockBacks knockback) {
        return AttackManager.doSlash(user, roll, color, centerOffset, mute, critical, damage, knockback);
    }
}
