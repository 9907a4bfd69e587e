/*
 * Applies a mob effect to the user each time SlashBlade posts a HitEvent for a blade whose state
 * holds the JINGXIN id. This happens only when the user is a Player and isEffective accepts the
 * player's f_36078_ value.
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
public class Jingxin extends SpecialEffect {

    public Jingxin() {
        super(34);
    }

    /**
     * 发生实体受击时触发
     */
    @SubscribeEvent
    public static void onHitEntity(SlashBladeEvent.HitEvent event) {
        ISlashBladeState state = event.getSlashBladeState();
        // 检查武器是否拥有 Jingxin 特效
        if (state.hasSpecialEffect(SERegistry.JINGXIN.getId())) {
            // Non-player users get nothing. The instance below lasts 60 ticks, three seconds at 20
            // ticks a second, and is reapplied on every hit.
            if (event.getUser() instanceof Player player) {
                //检查玩家等级
                if (SpecialEffect.isEffective(SERegistry.JINGXIN.getId(), player.f_36078_)) {
                    // 给予生命恢复2
                    player.m_7292_(new MobEffectInstance(MobEffects.f_19605_, 60, 1, false, false));
                }
            }
        }
    }
}
