// Stand-in for SlashBlade's attack manager: makes slash effects in front of the user, plays the
// blade sounds and routes hits to the held blade.
package mods.flammpfeil.slashblade.util;

import mods.flammpfeil.slashblade.SlashBlade;
import mods.flammpfeil.slashblade.capability.slashblade.ISlashBladeState;
import mods.flammpfeil.slashblade.entity.EntitySlashEffect;
import mods.flammpfeil.slashblade.event.SlashBladeEvent;
import mods.flammpfeil.slashblade.item.ItemSlashBlade;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;

public class AttackManager {
    public static EntitySlashEffect doSlash(LivingEntity user, float roll, Vec3 centerOffset, boolean mute, boolean critical, double damage) {
        return doSlash(user, roll, centerOffset, mute, critical, damage, KnockBacks.cancel);
    }

    public static EntitySlashEffect doSlash(LivingEntity user, float roll, Vec3 centerOffset, boolean mute, boolean critical, double damage, KnockBacks knockback) {
        int color = user.m_21205_().getCapability(ItemSlashBlade.BLADESTATE).map(ISlashBladeState::getColorCode).orElse(0x3333FF);
        return doSlash(user, roll, color, centerOffset, mute, critical, damage, knockback);
    }

    /** Spawns a slash effect at the user's eyes plus the offset (turned with the user), unless a DoSlashEvent listener cancels it. */
    public static EntitySlashEffect doSlash(LivingEntity user, float roll, int color, Vec3 centerOffset, boolean mute, boolean critical, double damage, KnockBacks knockback) {
        Level level = user.m_9236_();
        if (level.m_5776_()) return null;
        ItemStack stack = user.m_21205_();
        ISlashBladeState state = stack.getCapability(ItemSlashBlade.BLADESTATE).orElse(null);
        if (state != null) {
            SlashBladeEvent.DoSlashEvent event = new SlashBladeEvent.DoSlashEvent(stack, state, user, roll, critical, damage, knockback);
            if (MinecraftForge.EVENT_BUS.post(event)) return null;
            roll = event.getRoll();
            critical = event.isCritical();
            damage = event.getDamage();
            knockback = event.getKnockback();
        }
        Vec3 pos = user.m_20182_().m_82520_(0, user.m_20192_() * 0.75, 0).m_82549_(rotate(centerOffset, user.m_146908_()));
        EntitySlashEffect effect = new EntitySlashEffect(SlashBlade.RegistryEvents.SlashEffect, level);
        effect.m_6034_(pos.f_82479_, pos.f_82480_, pos.f_82481_);
        effect.m_5602_(user);
        effect.m_146922_(user.m_146908_());
        effect.setRotationRoll(roll);
        effect.setColor(color);
        effect.setMute(mute);
        effect.setIsCritical(critical);
        effect.setDamage(damage);
        effect.setKnockBack(knockback);
        level.m_7967_(effect);
        if (!mute) playSound(user, "swing", 0.5f);
        return effect;
    }

    /** Turns a (right, up, forward) offset by the user's yaw. */
    private static Vec3 rotate(Vec3 offset, float yawDegrees) {
        double yaw = Math.toRadians(yawDegrees);
        double sin = Math.sin(yaw), cos = Math.cos(yaw);
        return new Vec3(offset.f_82479_ * cos - offset.f_82481_ * sin, offset.f_82480_, offset.f_82479_ * sin + offset.f_82481_ * cos);
    }

    /** The owner's attack damage (1 for non-living owners). */
    public static double baseDamage(Entity owner) {
        return owner instanceof LivingEntity living ? Math.max(1.0, living.m_21133_(Attributes.f_22281_)) : 1.0;
    }

    /** Refined blades hit harder: 1% per refine, up to double. */
    public static float getSlashBladeDamageScale(LivingEntity user) {
        int refine = user.m_21205_().getCapability(ItemSlashBlade.BLADESTATE).map(ISlashBladeState::getRefine).orElse(0);
        return 1.0f + Math.min(refine, 100) * 0.01f;
    }

    /** A hit made by the user's slash: the held blade runs its hit handling. */
    public static void onBladeHit(LivingEntity user, LivingEntity target) {
        ItemStack stack = user.m_21205_();
        if (stack.m_41720_() instanceof ItemSlashBlade blade) blade.hurtEnemy(stack, target, user);
    }

    public static void playQuickSheathSoundAction(LivingEntity user) { playSound(user, "sheath", 1.0f); }

    public static void playPiercingSoundAction(LivingEntity user) { playSound(user, "piercing", 1.0f); }

    private static void playSound(LivingEntity user, String name, float volume) {
        Level level = user.m_9236_();
        if (level.m_5776_()) return;
        level.m_6263_(null, user.m_20185_(), user.m_20186_(), user.m_20189_(), SoundEvent.m_262824_(SlashBlade.prefix(name)), SoundSource.PLAYERS, volume, 1.0f);
    }
}
