/*
 * Gives a player wielding a blade with the SHIZUKU effect timed buffs through two Forge event
 * handlers: blade updates refresh two hidden mob effects every 100 ticks, and each hit grants two
 * short ones. Both handlers require the blade's effect and isEffective on the player's f_36078_.
 */
package com.calrevik.shizuku.se;

import mods.flammpfeil.slashblade.capability.slashblade.ISlashBladeState;
import mods.flammpfeil.slashblade.event.SlashBladeEvent;
import mods.flammpfeil.slashblade.registry.specialeffects.SpecialEffect;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber
public class shizuku extends SpecialEffect {

    public shizuku() {
        super(33);
    }

    @SubscribeEvent
    public static void onUpdate(SlashBladeEvent.UpdateEvent event) {
        ISlashBladeState state = event.getSlashBladeState();
        if (!state.hasSpecialEffect(SERegistry.SHIZUKU.getId())) {
            return;
        }
        if (event.getEntity() instanceof Player player) {
            if (SpecialEffect.isEffective(SERegistry.SHIZUKU.getId(), player.f_36078_)) {
                // reapply every 100 ticks
                if (player.f_19797_ % 100 == 0) {
                    // The 120-tick duration outlasts the 100-tick period, so 20 ticks of overlap
                    // keep each effect active between refreshes.
                    player.m_7292_(new MobEffectInstance(MobEffects.f_19600_, 120, 2, false, false));
                    player.m_7292_(new MobEffectInstance(MobEffects.f_19606_, 120, 1, false, false));
                }
            }
        }
    }

    @SubscribeEvent
    public static void onHitEntity(SlashBladeEvent.HitEvent event) {
        ISlashBladeState state = event.getSlashBladeState();
        if (!state.hasSpecialEffect(SERegistry.SHIZUKU.getId())) {
            return;
        }
        if (event.getUser() instanceof Player player) {
            if (SpecialEffect.isEffective(SERegistry.SHIZUKU.getId(), player.f_36078_)) {
                // Unlike the update handler, this runs on every hit with no tick check; 40 ticks
                // is two seconds at the standard 20 ticks per second.
                player.m_7292_(new MobEffectInstance(MobEffects.f_19596_, 40, 2, false, false));
                player.m_7292_(new MobEffectInstance(MobEffects.f_19605_, 40, 1, false, false));
            }
        }

    }

}
