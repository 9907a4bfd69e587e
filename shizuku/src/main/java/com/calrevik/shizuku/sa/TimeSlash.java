/*
 * Freezes nearby living entities around a server-side player for FREEZE_DURATION ticks, then deals
 * one burst of damage to each. doTimeSlash applies slowness, weakness and mining fatigue and
 * zeroes motion. It records the targets and the cast point in a per-player map keyed by UUID, then
 * sends packets that start the freeze and the shader for nearby players. onPlayerTick drives the
 * rest: it re-zeroes motion every 5 ticks and plays SakuraEnd slashes with no damage at a fixed
 * interval. On the final tick it calls releaseAllDamage, removes the entry, clears the caster's
 * effects and sends closing packets.
 */
package com.calrevik.shizuku.sa;

import com.calrevik.shizuku.network.PacketHandler;
import com.calrevik.shizuku.network.TimeStopPacket;
import com.calrevik.shizuku.network.TimeStopShaderPacket;
import com.calrevik.shizuku.util.DamageCalculator;

import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import mods.flammpfeil.slashblade.slasharts.SakuraEnd;
import mods.flammpfeil.slashblade.util.KnockBacks;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 时缓斩技能实现
 */
public class TimeSlash {

    private static final Logger LOGGER = LoggerFactory.getLogger("shizuku/timeslash");
    private static final int TIME_COLOR = 0xFFD700; // 金色表示时间
    private static final double FREEZE_RANGE = 12.0;
    /**
     * Shared by the effect lengths, the tick at which damage is released and the slash interval,
     * so changing it moves all three.
     */
    private static final int FREEZE_DURATION = 100; // 5秒 = 100 ticks
    /**
     * Integer division of FREEZE_DURATION by this gives a 12-tick interval, so slashes fall on
     * ticks 12, 24 and so on up to 96, and all 8 happen before release at tick 100.
     */
    private static final int SLASH_COUNT = 8; // 砍击次数

    // 存储每个玩家的时间停止状态
    private static final Map<UUID, TimeFreezeData> activeFreezes = new ConcurrentHashMap<>();

    /**
     * 执行时缓斩技能
     */
    public static void doTimeSlash(LivingEntity entity) {
        // Non-players and client-side calls return without doing anything.
        if (entity.m_9236_().m_5776_() || !(entity instanceof Player)) return;

        Player player = (Player) entity;
        ServerLevel level = (ServerLevel) entity.m_9236_();

        // 查找范围内的敌人
        List<LivingEntity> targets = findTargetsInRange(entity, level);
        // With nothing in range the skill does nothing at all: no effects on the caster, no stored
        // state and no packets.
        if (targets.isEmpty()) return;

        // 施加所有负面效果
        for (LivingEntity target : targets) {
            // The search keeps any living entity other than the caster, so other players nearby
            // are frozen too.
            target.m_7292_(new MobEffectInstance(MobEffects.f_19597_, FREEZE_DURATION, 255, false, false)); // SLOWNESS
            target.m_7292_(new MobEffectInstance(MobEffects.f_19613_, FREEZE_DURATION, 10, false, false)); // WEAKNESS
            target.m_7292_(new MobEffectInstance(MobEffects.f_19599_, FREEZE_DURATION, 255, false, false)); // MINING_FATIGUE
            target.m_20256_(Vec3.f_82478_); // ZERO
        }

        // 施法者自身的效果
        player.m_7292_(new MobEffectInstance(MobEffects.f_19597_, FREEZE_DURATION, 255, false, false)); // SLOWNESS
        // The caster is slowed as well, and its motion is zeroed along with the targets for the
        // whole freeze.
        player.m_7292_(new MobEffectInstance(MobEffects.f_19599_, FREEZE_DURATION, 255, false, false)); // MINING_FATIGUE
        player.m_20256_(Vec3.f_82478_); // ZERO

        // 播放音效
        level.m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(),
                SoundEvents.f_12288_, SoundSource.PLAYERS, 2.0f, 0.5f);

        // 初始化数据
        TimeFreezeData freezeData = new TimeFreezeData(targets);
        // Set before storing because the constructor starts center at zero; releaseAllDamage
        // measures each target's distance from this point.
        freezeData.center = entity.m_20182_();
        activeFreezes.put(player.m_20148_(), freezeData);

        // 发送网络包
        if (player instanceof ServerPlayer serverPlayer) {
            // 1. 发送冻结包
            TimeStopPacket packet = new TimeStopPacket(
                    player.m_20148_(),
                    entity.m_20182_(),
                    FREEZE_RANGE,
                    FREEZE_DURATION
            );
            // The freeze packet goes to players within 64 units and the shader packet to those
            // within 128; the closing packets in onPlayerTick use the same radii.
            PacketHandler.sendToNearby(packet, serverPlayer, 64.0);

            // 2. 发送Shader包（通知客户端启用Shader）
            TimeStopShaderPacket shaderPacket = new TimeStopShaderPacket(true, 1.0f);
            PacketHandler.sendToNearby(shaderPacket, serverPlayer, 128.0); // Shader发送范围更大
        }
    }

    /**
     * 游戏刷新事件 - 处理时间停止
     */
    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.side.isClient() || event.phase != TickEvent.Phase.END) return;

        Player player = event.player;
        UUID uuid = player.m_20148_();
        TimeFreezeData freezeData = activeFreezes.get(uuid);

        if (freezeData != null) {
            // The counter starts at 0 and is incremented first, so the first pass sees 1 and the
            // release check fires on pass 100.
            freezeData.tickCounter++;

            // 每5个tick保持目标静止
            if (freezeData.tickCounter % 5 == 0) {
                // Motion is zeroed again on ticks 5, 10 and so on up to 100; dead targets are
                // skipped but stay in the list.
                for (LivingEntity target : freezeData.frozenTargets) {
                    if (target.m_6084_()) {
                        target.m_20256_(Vec3.f_82478_);
                    }
                }
                player.m_20256_(Vec3.f_82478_);
            }

            // 定时砍击（每0.6秒砍一次）
            int slashInterval = FREEZE_DURATION / SLASH_COUNT; // 12 ticks
            // The slashCounter guard caps slashes at SLASH_COUNT; on ticks that are multiples of
            // both 5 and 12, such as 60, the motion reset and the slash both run.
            if (freezeData.tickCounter % slashInterval == 0 && freezeData.slashCounter < SLASH_COUNT) {
                executeDelayedSlash(player, freezeData);
                freezeData.slashCounter++;
            }

            // 结束时释放所有伤害
            if (freezeData.tickCounter >= FREEZE_DURATION) {
                // Damage is released before the entry is removed; the removal makes later ticks
                // find no data, so this branch runs once per cast.
                releaseAllDamage(player, freezeData);
                activeFreezes.remove(uuid);

                // 清理效果
                player.m_21195_(MobEffects.f_19597_); // SLOWNESS
                // Only the caster's effects are removed here; targets keep theirs until the
                // FREEZE_DURATION they were given runs out.
                player.m_21195_(MobEffects.f_19599_); // MINING_FATIGUE

                // 通知客户端关闭效果
                if (player instanceof ServerPlayer serverPlayer) {
                    // Built from the player UUID alone, unlike the four-argument packet sent at
                    // cast time.
                    TimeStopPacket removePacket = new TimeStopPacket(uuid);
                    PacketHandler.sendToNearby(removePacket, serverPlayer, 64.0);

                    // 关闭Shader
                    TimeStopShaderPacket shaderPacket = new TimeStopShaderPacket(false, 0.0f);
                    PacketHandler.sendToNearby(shaderPacket, serverPlayer, 128.0);
                }
            }
        }
    }

    /**
     * 执行延迟砍击
     */
    private static void executeDelayedSlash(Player player, TimeFreezeData freezeData) {
        ServerLevel level = (ServerLevel) player.m_9236_();

        // 对每个冻结的目标执行引导特效
        for (LivingEntity target : freezeData.frozenTargets) {
            // Each live target gets a slash at a random angle, aimed along the offset from caster
            // to target raised by 1.0, and passed with 0.0 damage and KnockBacks.cancel.
            if (target.m_6084_()) {
                // 计算攻击角度（随机生成）
                float angle = (float) (Math.random() * 360);

                // 伤害为0的斩击特效，取消击退
                SakuraEnd.doSlash(
                    player,
                    angle,
                    TIME_COLOR,
                    target.m_20182_().m_82546_(player.m_20182_())
                            .m_82520_(0, 1.0, 0),
                    true,
                    false,
                    0.0,
                    KnockBacks.cancel
                );

                // 额外的时间相关粒子
                level.m_8767_(ParticleTypes.f_123810_,
                        target.m_20185_(), target.m_20186_() + 1.0, target.m_20189_(),
                        3, 0.3, 0.5, 0.3, 0.05);
            }
        }
    }

    /**
     * 结束时对所有目标造成伤害
     */
    private static void releaseAllDamage(Player player, TimeFreezeData freezeData) {
        ServerLevel level = (ServerLevel) player.m_9236_();

        // 播放释放音效
        level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                SoundEvents.f_12089_, SoundSource.PLAYERS, 1.5f, 1.8f);

        // Counts the targets that pass every check; it feeds only the debug line at the end.
        int validTargets = 0;
        int totalTargets = freezeData.frozenTargets.size();

        // 对每个目标造成伤害（带安全验证）
        for (LivingEntity target : freezeData.frozenTargets) {
            // 验证目标是否仍然有效
            if (target.m_6084_() && !target.m_213877_() && target.m_9236_() == level) {
                // 检查目标是否在原始范围内（允许50%误差）
                double distance = target.m_20182_().m_82554_(freezeData.center);
                // Targets that are dead, removed or in another level are skipped first. Then any
                // target more than 18 units (12 × 1.5) from the recorded cast point is skipped;
                // for example, one pushed to 20 units away takes no damage.
                if (distance > FREEZE_RANGE * 1.5) {
                    continue; // 目标已经离开太远，跳过
                }

                // 使用精炼伤害计算器计算伤害
                float damage = DamageCalculator.calculateRefinedDamage(player, target, 4.0f);

                // 造成伤害
                target.m_6469_(level.m_269111_().m_269075_(player), damage);

                // 终结斩击特效
                Vec3 slashOffset = target.m_20182_()
                        .m_82546_(player.m_20182_())
                        .m_82541_()
                        .m_82490_(0.5);

                // This finishing slash passes 0.0 damage; the target is hurt by the direct hit
                // above, whose amount DamageCalculator computes with 4.0 passed as its base value.
                SakuraEnd.doSlash(
                    player,
                    0,                                          // 固定角度（终结技用固定角度）
                    TIME_COLOR,
                    slashOffset.m_82520_(0, 1.0, 0),           // 目标高度偏移
                    true,
                    true,
                    0.0,
                    KnockBacks.cancel
                );

                // 终结特效
                level.m_8767_(ParticleTypes.f_123813_,
                        target.m_20185_(), target.m_20186_() + 1.0, target.m_20189_(),
                        5, 0.5, 0.5, 0.5, 0.1);
                level.m_8767_(ParticleTypes.f_123797_,
                        target.m_20185_(), target.m_20186_() + 1.0, target.m_20189_(),
                        20, 0.5, 0.5, 0.5, 0.3);

                validTargets++;
            }
        }

        // 调试信息
        if (validTargets < totalTargets) {
            // Logged only when some frozen targets were skipped.
            LOGGER.debug("[TimeSlash] 统计: 冻结 " + totalTargets + " 个目标，实际伤害 " +
                    validTargets + " 个，失效 " + (totalTargets - validTargets) + " 个");
        }
    }

    /**
     * 查找范围内的目标
     */
    private static List<LivingEntity> findTargetsInRange(LivingEntity caster, ServerLevel level) {
        // The search area is built from the caster's box and FREEZE_RANGE, with no separate
        // distance check, unlike the 18-unit check at release.
        return level.m_6443_(LivingEntity.class, caster.m_20191_().m_82400_(FREEZE_RANGE),
                entity -> entity != caster && entity.m_6084_());
    }

    /**
     * 清理玩家状态（用于清理连招）
     */
    public static void clearPlayerState(UUID playerUUID) {
        // Dropping the entry skips the end-of-freeze branch, so no damage release, effect removal
        // or closing packets follow for that cast.
        activeFreezes.remove(playerUUID);
    }

    /**
     * 时间冻结数据类
     */
    private static class TimeFreezeData {
        final List<LivingEntity> frozenTargets;
        int tickCounter;
        int slashCounter;
        /**
         * Stays zero until doTimeSlash sets it to the cast position.
         */
        Vec3 center;

        TimeFreezeData(List<LivingEntity> targets) {
            this.frozenTargets = targets;
            this.tickCounter = 0;
            this.slashCounter = 0;
            this.center = Vec3.f_82478_;
        }
    }
}
