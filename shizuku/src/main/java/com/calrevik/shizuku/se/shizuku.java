/*
 * Gives two kinds of buff to a Player using a blade whose state holds the SHIZUKU id and who
 * passes isEffective. On each UpdateEvent, when f_19797_ is a multiple of 100, two effects lasting
 * 120 ticks are applied. On each HitEvent, two shorter effects lasting 40 ticks are applied. Both
 * handlers repeat the same three gates, effect id, Player user and isEffective, so a mob holding
 * the blade gets neither buff.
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
        // 特效的需求等级
        super(33);
    }

    /**
     * 刀剑更新事件回调
     */
    @SubscribeEvent
    public static void onUpdate(SlashBladeEvent.UpdateEvent event) {
        // With 120-tick grants every 100 ticks, the effects overlap by 20 ticks: applied at 300,
        // running to 420, refreshed at 400.
        ISlashBladeState state = event.getSlashBladeState();

        // 1. 检查武器是否拥有 shizuku 特效
        if (state.hasSpecialEffect(SERegistry.SHIZUKU.getId())) {

            // 2. 检查持有者是否为玩家
            if (event.getEntity() instanceof Player player) {

                // 3. 检查玩家等级是否达到特效要求
                if (SpecialEffect.isEffective(SERegistry.SHIZUKU.getId(), player.f_36078_)) {

                    // 4. 每 5 秒 (100 ticks) 逻辑
                    if (player.f_19797_ % 100 == 0) {

                        // 力量3
                        player.m_7292_(new MobEffectInstance(MobEffects.f_19600_, 120, 2, false, false));

                        // 抗性提升2
                        player.m_7292_(new MobEffectInstance(MobEffects.f_19606_, 120, 1, false, false));
                    }
                }
            }
        }
    }

    /**
     * 发生实体受击时触发
     */
    @SubscribeEvent
    public static void onHitEntity(SlashBladeEvent.HitEvent event) {
        // Fires once per hit. Each 40-tick grant lasts two seconds at 20 ticks a second, so hits
        // spaced under two seconds apart keep the effects running.
        ISlashBladeState state = event.getSlashBladeState();
        // 检查武器是否拥有 shizuku 特效
        if (state.hasSpecialEffect(SERegistry.SHIZUKU.getId())) {
            // The user is read from getUser here, while the update handler reads getEntity.
            if (event.getUser() instanceof Player player) {
                //检查玩家等级
                if (SpecialEffect.isEffective(SERegistry.SHIZUKU.getId(), player.f_36078_)) {
                    // 给予迅捷3
                    player.m_7292_(new MobEffectInstance(MobEffects.f_19596_, 40, 2, false, false));
                    // 给予生命恢复2
                    player.m_7292_(new MobEffectInstance(MobEffects.f_19605_, 40, 1, false, false));
                }
            }
        }
    }
}
