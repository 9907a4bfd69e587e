/*
 * On every SlashBlade UpdateEvent for a blade holding the LEISE id, a Player holder that passes
 * isEffective receives two mob effects whenever its f_19797_ counter is a multiple of 100. Mobs
 * holding the blade, and updates between those multiples, do nothing.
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
        // 特效的需求等级
        super(32);
    }

    /**
     * 刀剑更新事件回调
     */
    @SubscribeEvent
    public static void onUpdate(SlashBladeEvent.UpdateEvent event) {
        // Each grant lasts 120 ticks against a 100-tick period, so grants overlap by 20 ticks:
        // applied at 200, running to 320, refreshed at 300.
        ISlashBladeState state = event.getSlashBladeState();

        // 1. 检查武器是否拥有 Leise 特效
        if (state.hasSpecialEffect(SERegistry.LEISE.getId())) {

            // 2. 检查持有者是否为玩家
            if (event.getEntity() instanceof Player player) {

                // 3. 检查玩家等级是否达到特效要求
                if (SpecialEffect.isEffective(SERegistry.LEISE.getId(), player.f_36078_)) {

                    // 4. 每 5 秒 (100 ticks) 逻辑
                    if (player.f_19797_ % 100 == 0) {

                        // 跳跃提升2
                        player.m_7292_(new MobEffectInstance(MobEffects.f_19603_, 120, 1, false, false));

                        // 力量3
                        player.m_7292_(new MobEffectInstance(MobEffects.f_19600_, 120, 2, false, false));
                    }
                }
            }
        }
    }

}
