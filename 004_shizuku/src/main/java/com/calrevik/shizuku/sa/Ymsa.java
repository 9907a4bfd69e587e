package com.calrevik.shizuku.sa;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class Ymsa {

    /**
     * Only a Player acts, and every other caller gets PASS. The area is a 200-block cube centred
     * on the player, and the player is skipped.
     */
    public static InteractionResult doYmsaSlash(LivingEntity entityIn) {
        Level world = entityIn.m_9236_();

        if (entityIn instanceof Player player) {

            AABB executionArea = new AABB(
                    player.m_20185_() - 100.0, player.m_20186_() - 100.0, player.m_20189_() - 100.0,
                    player.m_20185_() + 100.0, player.m_20186_() + 100.0, player.m_20189_() + 100.0
            );

            world.m_45976_(LivingEntity.class, executionArea).forEach(target -> {
                if (target == player) return;
                // The tag is removed before the immunity checks below run.
                if (target.m_19880_().contains("immundamage.void")) {
                    target.m_19880_().remove("immundamage.void");
                }

                DamageSource finalSource = world.m_269111_().m_269341_();

                // If the target is immune to the first source, it tries the second. If it is
                // immune to both, the death is simulated and the target is removed without damage.
                if (target.m_6673_(finalSource)) {
                    if (target.m_6673_(world.m_269111_().m_269264_())) {
                        // 强制掉落死亡物品
                        forceSpawnDeathItems(target, world.m_269111_().m_269264_());
                        target.m_146870_();
                        return;
                    }
                    finalSource = world.m_269111_().m_269264_();
                }

                // 尝试杀掉目标
                target.f_19802_ = 0;
                target.m_21219_();

                // 凋灵直接处死
                if (target instanceof WitherBoss) {
                    // The WitherBoss has its health set to 0 and m_6074_ called, instead of taking
                    // damage.
                    target.m_21153_(0.0f);
                    target.m_6074_();
                } else {
                    target.m_6469_(finalSource, Float.MAX_VALUE);
                }
                // handleDrop reads this flag on LivingDeathEvent.
                target.getPersistentData().m_128379_("YmsaKilled", true);
            });
            return InteractionResult.SUCCESS;
        }
        return InteractionResult.PASS;
    }
    /**
     * Does something only on a ServerLevel. Experience orbs are spawned only for a Mob with a
     * positive experience value.
     */
    private static void forceSpawnDeathItems(LivingEntity entity, DamageSource source) {
        if (entity.m_9236_() instanceof ServerLevel serverLevel) {
            if (!serverLevel.f_46443_) {
                // 带来死亡模拟效果
                entity.m_6667_(source);
                if (entity instanceof Mob mob) {
                    int experience = mob.m_213860_();
                    if (experience > 0) {
                        ExperienceOrb expOrb = new ExperienceOrb(
                                serverLevel,
                                entity.m_20185_(),
                                entity.m_20186_(),
                                entity.m_20189_(),
                                experience
                        );
                        serverLevel.m_7967_(expOrb);
                    }
                }
            }
        }
    }
    static {
        // This runs when the Ymsa class is first initialised, so deaths before any use of Ymsa are
        // not handled.
        MinecraftForge.EVENT_BUS.register(new Object() {
            @SubscribeEvent
            public void onLivingDeath(LivingDeathEvent event) {
                handleDrop(event);
            }
        });
    }
    private static void handleDrop(LivingDeathEvent event) {
        LivingEntity entity = event.getEntity();
        // The flag is cleared right away, so it applies to one death only. Only a Mob has the
        // field reset.
        if (entity.getPersistentData().m_128471_("YmsaKilled")) {
            entity.getPersistentData().m_128473_("YmsaKilled");
            if (entity instanceof Mob mob) {
                mob.f_19802_ = 0;
            }
        }
    }
}
