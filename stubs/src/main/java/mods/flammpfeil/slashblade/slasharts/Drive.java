// Stand-in for SlashBlade's Drive art: a drive shot along the user's look.
package mods.flammpfeil.slashblade.slasharts;

import mods.flammpfeil.slashblade.SlashBlade;
import mods.flammpfeil.slashblade.capability.slashblade.ISlashBladeState;
import mods.flammpfeil.slashblade.entity.EntityDrive;
import mods.flammpfeil.slashblade.item.ItemSlashBlade;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class Drive {
    public static EntityDrive doSlash(LivingEntity user, float roll, int lifetime, Vec3 centerOffset, boolean critical, double damage, float speed) {
        Level level = user.m_9236_();
        if (level.m_5776_()) return null;
        Vec3 look = user.m_20154_();
        Vec3 pos = user.m_20182_().m_82520_(0, user.m_20192_() * 0.75, 0).m_82549_(centerOffset).m_82549_(look.m_82490_(0.3));
        EntityDrive drive = new EntityDrive(SlashBlade.RegistryEvents.Drive, level);
        drive.m_6034_(pos.f_82479_, pos.f_82480_, pos.f_82481_);
        drive.setDamage(damage);
        drive.setSpeed(speed);
        drive.m_6686_(look.f_82479_, look.f_82480_, look.f_82481_, speed, 0.0f);
        drive.m_5602_(user);
        drive.setRotationRoll(roll);
        drive.setColor(user.m_21205_().getCapability(ItemSlashBlade.BLADESTATE).map(ISlashBladeState::getColorCode).orElse(0x3333FF));
        drive.setIsCritical(critical);
        drive.setLifetime(lifetime);
        level.m_7967_(drive);
        return drive;
    }
}
