/*
 * On each SlashBlade update event, a player holding a blade with the LEISE effect, once
 * isEffective accepts the player's f_36078_, gets two hidden mob effects every 100 ticks.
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
public class Leise extends SpecialEffect {

    public Leise() {
        super(32);
    }

    @SubscribeEvent
    public static void onUpdate(SlashBladeEvent.UpdateEvent event) {
        ISlashBladeState state = event.getSlashBladeState();
        if (!state.hasSpecialEffect(SERegistry.LEISE.getId())) {
            return;
        }
        if (event.getEntity() instanceof Player player) {
            if (SpecialEffect.isEffective(SERegistry.LEISE.getId(), player.f_36078_)) {
                // reapply every 100 ticks
                if (player.f_19797_ % 100 == 0) {
                    // Lasting 120 ticks against a 100-tick period leaves a 20-tick overlap, so the
                    // effect never lapses between grants; the false flags mark it non-ambient and
                    // without particles.
                    player.m_7292_(new MobEffectInstance(MobEffects.f_19603_, 120, 1, false, false));
                    player.m_7292_(new MobEffectInstance(MobEffects.f_19600_, 120, 2, false, false));
                }
            }
        }
    }

}
