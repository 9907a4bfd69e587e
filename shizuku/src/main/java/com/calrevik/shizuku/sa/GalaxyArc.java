/*
 * Holds two server-side attacks for a Player. fireGiantDaoguang spawns one EntityDrive that flies
 * along the look direction with fixed damage ratio, size, speed and lifetime. fireQiSlash takes a
 * combo index from 0 to 5 and does two separate things. It spawns a purely visual
 * EntitySlashEffect whose roll comes from QI_ROLLS, built through a Forge DoSlashEvent that
 * listeners may cancel or change. It also deals its own damage to non-player living entities in a
 * sphere around the spawn point. Both attacks take their colour from the held blade state, falling
 * back to STAR_COLOR.
 */
package com.calrevik.shizuku.sa;

import com.calrevik.shizuku.util.DamageCalculator;

import java.util.List;

import mods.flammpfeil.slashblade.SlashBlade;
import mods.flammpfeil.slashblade.capability.concentrationrank.ConcentrationRankCapabilityProvider;
import mods.flammpfeil.slashblade.capability.slashblade.ISlashBladeState;
import mods.flammpfeil.slashblade.entity.EntityDrive;
import mods.flammpfeil.slashblade.entity.EntitySlashEffect;
import mods.flammpfeil.slashblade.event.SlashBladeEvent;
import mods.flammpfeil.slashblade.item.ItemSlashBlade;
import mods.flammpfeil.slashblade.util.KnockBacks;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.util.LazyOptional;

/**
 * 银河圆弧 (Galaxy Arc) — 统一的星之连招入口。
 *
 * Z：巨型刀气。
 * X：按段数发出一枚气刃，外加一次范围伤害。
 */
public class GalaxyArc {

    private static final int STAR_COLOR = 0x9370DB;

    // ---- 巨型刀气（Z）----
    private static final float GIANT_SIZE = 3.0f;
    /**
     * Used twice: as the drive's stored speed and as the velocity given when it is launched.
     */
    private static final float GIANT_SPEED = 1.0f;
    private static final int GIANT_LIFETIME = 20;
    /**
     * Handed directly to the drive's setDamage; unlike the X attack, the Z attack does not go
     * through DamageCalculator.
     */
    private static final float GIANT_DAMAGE_RATIO = 3.0f;

    // ---- 气刃（X）----
    /** 六段气刃的翻滚角（度）。 */
    private static final float[] QI_ROLLS = {60f, -60f, 90f, 60f, -60f, 90f};
    private static final float QI_SIZE = 2.2f;
    private static final int QI_LIFETIME = 20;
    /**
     * X damage is refined damage × 1.5, so a refined value of 10 deals 15 to each target.
     */
    private static final float QI_DAMAGE_RATIO = 1.5f;

    /**
     * The X spawn point is QI_FORWARD + 0.3 = 1.1 blocks along the look vector.
     */
    private static final float QI_FORWARD = 0.8f;

    // ---- X 命中判定 ----
    private static final double QI_RADIUS = 6.0;

    /**
     * The constructor is private because every member is static.
     */
    private GalaxyArc() {
    }

    /** Z 键：巨型刀气，持续 GIANT_LIFETIME tick。 */
    public static void fireGiantDaoguang(LivingEntity entity) {
        if (entity.m_9236_().m_5776_() || !(entity instanceof Player player)) {
            return;
        }
        ServerLevel sl = (ServerLevel) entity.m_9236_();
        int color = player.m_21205_()
                .getCapability(ItemSlashBlade.BLADESTATE)
                .map(s -> s.getColorCode())
                .orElse(STAR_COLOR);

        Vec3 look = player.m_20154_();
        // The spawn point is raised by 0.75 × m_20192_() + 0.4 and pushed 0.3 blocks along the
        // look vector; a value of 2.0 gives a raise of 1.9.
        Vec3 spawn = player.m_20182_()
                .m_82520_(0, player.m_20192_() * 0.75 + 0.4, 0)
                .m_82549_(player.m_20154_().m_82490_(0.3));

        EntityDrive drive = new EntityDrive(SlashBlade.RegistryEvents.Drive, sl);
        drive.m_6034_(spawn.f_82479_, spawn.f_82480_, spawn.f_82481_);
        drive.setDamage(GIANT_DAMAGE_RATIO);
        drive.setSpeed(GIANT_SPEED);
        // Passes the look vector, GIANT_SPEED and 0.0f as the last argument.
        drive.m_6686_(look.f_82479_, look.f_82480_, look.f_82481_, GIANT_SPEED, 0.0f);
        drive.m_5602_(player);
        drive.setRotationRoll(0.0f);
        drive.setColor(color);
        drive.setIsCritical(true);
        drive.setKnockBack(KnockBacks.cancel);
        drive.setLifetime(GIANT_LIFETIME);
        drive.setBaseSize(GIANT_SIZE);
        // The rank is set only when the player has the RANK_POINT capability; it is evaluated
        // against the level's current m_46467_() value.
        player.getCapability(ConcentrationRankCapabilityProvider.RANK_POINT).ifPresent(
                rank -> drive.setRank(rank.getRankLevel(sl.m_46467_()))
        );
        // Added to the world only after every property has been set.
        sl.m_7967_(drive);
    }

    /** X 键：按段数发出一枚气刃，并对周围造成一次额外伤害。 */
    public static void fireQiSlash(LivingEntity entity, int index) {
        if (entity.m_9236_().m_5776_() || !(entity instanceof Player player)) {
            return;
        }
        // An index outside 0..5 is silently ignored: no effect and no damage.
        if (index < 0 || index >= QI_ROLLS.length) {
            return;
        }
        ServerLevel sl = (ServerLevel) entity.m_9236_();
        int color = player.m_21205_()
                .getCapability(ItemSlashBlade.BLADESTATE)
                .map(s -> s.getColorCode())
                .orElse(STAR_COLOR);
        float damage = DamageCalculator.calculateRefinedDamage(player, 1.0f) * QI_DAMAGE_RATIO;

        // Sits 0.1 lower than the Z spawn point and further forward.
        Vec3 spawn = player.m_20182_()
                .m_82520_(0, player.m_20192_() * 0.75 + 0.3, 0)
                .m_82549_(player.m_20154_().m_82490_(QI_FORWARD + 0.3));

        // 外观刀气：自身不造成伤害，角度随段数变化，最后一段为暴击。
        spawnSlashEffect(player, sl, QI_ROLLS[index], spawn, color, 0f, QI_SIZE, QI_LIFETIME, index == 5, KnockBacks.smash);

        // 手动伤害：对刀气周围的目标施加一次范围伤害。
        applyQiDamage(player, sl, spawn, damage);
    }

    private static void applyQiDamage(Player player, ServerLevel level, Vec3 center, float damage) {
        // The box is 12×6×12, with a vertical half-extent of 3. The distance filter below trims it
        // to a sphere of radius 6, so the hit area is that sphere clipped to ±3 blocks vertically.
        AABB aabb = new AABB(
                center.f_82479_ - QI_RADIUS, center.f_82480_ - QI_RADIUS * 0.5, center.f_82481_ - QI_RADIUS,
                center.f_82479_ + QI_RADIUS, center.f_82480_ + QI_RADIUS * 0.5, center.f_82481_ + QI_RADIUS
        );
        // Every Player is excluded, the user included.
        List<LivingEntity> targets = level.m_6443_(LivingEntity.class, aabb,
                e -> e != player && !(e instanceof Player)
                        && e.m_6084_() && !e.m_213877_()
                        && e.m_20238_(center) <= QI_RADIUS * QI_RADIUS
        );
        if (targets.isEmpty()) {
            return;
        }
        for (LivingEntity target : targets) {
            // 清除无敌帧，使连续命中都能生效。
            target.f_19802_ = 0;
            // Every target takes the same amount, from a source built with null and the player as
            // its arguments.
            target.m_6469_(player.m_269291_().m_269104_(null, player), damage);
        }
    }

    private static void spawnSlashEffect(Player player, ServerLevel sl,
                                         float roll, Vec3 spawn, int color,
                                         float comboRatio, float size, int lifetime,
                                         boolean critical, KnockBacks knockback) {
        ItemStack stack = player.m_21205_();
        LazyOptional<ISlashBladeState> stateOpt = stack.getCapability(ItemSlashBlade.BLADESTATE);
        // No blade state means no visual effect; the caller still deals damage.
        if (!stateOpt.isPresent()) {
            return;
        }
        // Presence was checked above, so orElseThrow yields the state here.
        SlashBladeEvent.DoSlashEvent evt = new SlashBladeEvent.DoSlashEvent(stack, stateOpt.orElseThrow(NullPointerException::new),
                player, roll, critical, comboRatio, knockback);
        // A true result from post means a listener cancelled the event, and no effect entity is
        // spawned.
        if (MinecraftForge.EVENT_BUS.post(evt)) {
            return;
        }

        EntitySlashEffect se = new EntitySlashEffect(SlashBlade.RegistryEvents.SlashEffect, sl);
        se.m_6034_(spawn.f_82479_, spawn.f_82480_, spawn.f_82481_);
        // Owner, roll, critical flag, damage and knockback come from the event, so listener
        // changes take effect; colour, size and lifetime come from the arguments.
        se.m_5602_(evt.getUser());
        se.setRotationRoll(evt.getRoll());
        se.m_146922_(player.m_146908_());
        se.m_146926_(0.0f);
        se.setColor(color);
        se.setMute(true);
        se.setIsCritical(evt.isCritical());
        se.setDamage(evt.getDamage());
        se.setKnockBack(evt.getKnockback());
        se.setBaseSize(size);
        se.setLifetime(lifetime);

        player.getCapability(ConcentrationRankCapabilityProvider.RANK_POINT).ifPresent(
                rank -> se.setRank(rank.getRankLevel(sl.m_46467_()))
        );
        // Spawned only after the rank, where present, has been applied.
        sl.m_7967_(se);
    }
}
