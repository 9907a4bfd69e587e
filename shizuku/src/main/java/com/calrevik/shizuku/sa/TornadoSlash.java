/*
 * Spawns a fixed tornado in front of a player and advances it from that player's server tick.
 * doTornadoSlash stores a TornadoData under the caster's UUID in activeTornados. onPlayerTick then
 * counts ticks, and on every fifth tick pulls entities toward the center, damages those close to
 * it and draws particles. At tick 100 finalBurst deals one heavy hit and the entry is removed,
 * while clearPlayerState drops it with no burst. Each player has at most one tornado, and casting
 * again replaces the running one.
 */
package com.calrevik.shizuku.sa;

import com.calrevik.shizuku.util.DamageCalculator;

import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * 龙卷风斩
 * 创造巨大龙卷风，吸引附近敌人并持续造成伤害
 */
public class TornadoSlash {

    private static final int TORNADO_COLOR = 0xFF88;
    /**
     * PULL_RANGE is both the half-width of the pull box and the distance at which pull strength
     * falls to zero.
     */
    private static final double PULL_RANGE = 25.0;
    /**
     * DAMAGE_RANGE sets the half-width of the square damage and burst boxes and the radius of the
     * ground ring of particles.
     */
    private static final double DAMAGE_RANGE = 8.0;
    /**
     * Counted in tickCounter steps, so the tornado gets 20 pulses at ticks 5, 10 and so on up to
     * 100, and the last pulse runs in the same tick as the burst.
     */
    private static final int TORNADO_DURATION = 100; // 5秒
    private static final float PULL_STRENGTH = 0.5f;

    /**
     * Keyed by caster UUID, so a second cast by the same player overwrites the entry.
     */
    private static final Map<UUID, TornadoData> activeTornados = new ConcurrentHashMap<>();

    public static void doTornadoSlash(LivingEntity entity) {
        // Only players get a tornado because state is keyed by the player's UUID and advanced by
        // the player tick event; the ServerLevel cast below relies on m_5776_() being false.
        if (entity.m_9236_().m_5776_() || !(entity instanceof Player player)) return;

        ServerLevel level = (ServerLevel) entity.m_9236_();

        // 在玩家前方创建龙卷风
        Vec3 center = entity.m_20182_().m_82549_(entity.m_20154_().m_82490_(6.0));

        // Damage is computed once at cast time and frozen in TornadoData, so every pulse and the
        // burst scale from this one value.
        float damage = DamageCalculator.calculateRefinedDamage(entity, 0.6f);

        TornadoData tornadoData = new TornadoData(center, damage);
        // put replaces any running tornado of this player, and the replaced one never gets its
        // final burst.
        activeTornados.put(player.m_20148_(), tornadoData);

        // 超大音效
        level.m_6263_(null, center.f_82479_, center.f_82480_, center.f_82481_,
            SoundEvents.f_11886_, SoundSource.PLAYERS, 2.0f, 0.5f);
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Runs once per tick in the server END phase, so the tornado advances only while its
        // caster is ticking.
        if (event.side.isClient() || event.phase != TickEvent.Phase.END) return;

        Player player = event.player;
        UUID uuid = player.m_20148_();

        TornadoData tornadoData = activeTornados.get(uuid);
        if (tornadoData == null) return;

        tornadoData.tickCounter++;
        // rotationAngle is an int that grows by 30 per tick without wrapping and reaches 3000 at
        // tick 100, which matters only through its sine and cosine.
        tornadoData.rotationAngle += 30; // 每tick旋转30度

        ServerLevel level = (ServerLevel) player.m_9236_();

        // 每5tick处理一次
        if (tornadoData.tickCounter % 5 == 0) {
            // 吸引敌人
            pullEnemies(tornadoData, level, player);

            // 伤害判定
            damageEnemies(player, tornadoData, level);

            // 龙卷风视觉效果
            createTornadoParticles(tornadoData, level);

            // 音效
            if (tornadoData.tickCounter % 20 == 0) {
                // Nested in the 5-tick branch, this sound plays at ticks 20, 40, 60, 80 and 100.
                level.m_6263_(null, tornadoData.center.f_82479_, tornadoData.center.f_82480_, tornadoData.center.f_82481_,
                    SoundEvents.f_12317_, SoundSource.PLAYERS, 1.0f, 1.5f);
            }
        }

        // 结束龙卷风
        if (tornadoData.tickCounter >= TORNADO_DURATION) {
            // At tick 100 the pulse above has already run, so targets in the box take the 0.2×
            // pulse and then the 2× burst in the same tick.
            finalBurst(player, tornadoData, level);
            activeTornados.remove(uuid);
        }
    }

    /**
     * 吸引敌人向龙卷风中心
     */
    private static void pullEnemies(TornadoData data, ServerLevel level, Player player) {
        AABB range = new AABB(
            data.center.f_82479_ - PULL_RANGE, data.center.f_82480_ - 5, data.center.f_82481_ - PULL_RANGE,
            data.center.f_82479_ + PULL_RANGE, data.center.f_82480_ + 10, data.center.f_82481_ + PULL_RANGE
        );

        // The filter excludes only the caster and entities failing m_6084_, so every other living
        // entity is pulled, not just hostile ones.
        List<LivingEntity> enemies = level.m_6443_(
            LivingEntity.class,
            range,
            e -> e != player && e.m_6084_()
        );

        for (LivingEntity enemy : enemies) {
            Vec3 toCenter = data.center.m_82546_(enemy.m_20182_()).m_82541_();
            // Worked example: at distance 12.5 the pull is 0.5 × (1 − 12.5/25) = 0.25 with 0.075
            // upward. At 25 or more, including the box corners about 35 blocks out, the max clamp
            // gives 0.
            double distance = enemy.m_20182_().m_82554_(data.center);

            // 距离越近吸引力越强
            double pullPower = PULL_STRENGTH * Math.max(0, 1 - distance / PULL_RANGE);

            // 向中心移动
            Vec3 pullVec = toCenter.m_82490_(pullPower).m_82520_(0, pullPower * 0.3, 0);
            // Velocity is added rather than replaced, so pulses every 5 ticks accumulate on top of
            // the target's own motion.
            enemy.m_20256_(enemy.m_20184_().m_82549_(pullVec));
        }
    }

    /**
     * 对范围内的敌人造成伤害
     */
    private static void damageEnemies(Player player, TornadoData data, ServerLevel level) {
        // The box spans 3 below to 5 above the center, which is narrower vertically than the pull
        // box (−5 to +10).
        AABB damageRange = new AABB(
            data.center.f_82479_ - DAMAGE_RANGE, data.center.f_82480_ - 3, data.center.f_82481_ - DAMAGE_RANGE,
            data.center.f_82479_ + DAMAGE_RANGE, data.center.f_82480_ + 5, data.center.f_82481_ + DAMAGE_RANGE
        );

        List<LivingEntity> targets = level.m_6443_(
            LivingEntity.class,
            damageRange,
            e -> e != player && e.m_6084_()
        );

        // Each pulse deals 20% of baseDamage, so 20 pulses sum to 4× baseDamage before the 2×
        // burst if every hit lands.
        for (LivingEntity target : targets) {
            // 每次小伤害
            target.m_6469_(level.m_269111_().m_269075_(player), data.baseDamage * 0.2f);

            // 轻微抛起效果
            double angle = Math.toRadians(data.rotationAngle);
            // The shove follows rotationAngle. At tick 5 the angle is 150°, giving about (−0.17,
            // 0.1, 0.1), so targets are swept around the center.
            Vec3 rotateVec = new Vec3(Math.cos(angle) * 0.2, 0.1, Math.sin(angle) * 0.2);
            target.m_20256_(target.m_20184_().m_82549_(rotateVec));
        }
    }

    /**
     * 创建龙卷风粒子效果
     */
    private static void createTornadoParticles(TornadoData data, ServerLevel level) {
        // 螺旋上升的粒子
        for (int i = 0; i < 20; i++) {
            // Heights are random in [0, 10), so the radius grows linearly from 1.5 at the base to
            // just under 5.5 at the top.
            double height = Math.random() * 10;
            double radius = 1.5 + height * 0.4; // 上粗下细
            // Offsets of 18° across 20 points cover a full turn, and the whole spiral turns with
            // rotationAngle on each pulse.
            double angle = Math.toRadians(data.rotationAngle + i * 18);

            double x = data.center.f_82479_ + Math.cos(angle) * radius;
            double z = data.center.f_82481_ + Math.sin(angle) * radius;
            double y = data.center.f_82480_ + height;

            level.m_8767_(ParticleTypes.f_123796_, x, y, z, 2, 0.1, 0.1, 0.1, 0.05);
            level.m_8767_(ParticleTypes.f_123766_, x, y, z, 1, 0, 0, 0, 0);
            level.m_8767_(ParticleTypes.f_123799_, x, y, z, 3, 0.2, 0.2, 0.2, 0.02);
        }

        // 底部圆环
        for (int i = 0; i < 32; i++) {
            // 32 evenly spaced points at radius DAMAGE_RANGE mark the damage area on the ground,
            // even though the hit box itself is square.
            double angle = 2 * Math.PI * i / 32;
            double x = data.center.f_82479_ + Math.cos(angle) * DAMAGE_RANGE;
            double z = data.center.f_82481_ + Math.sin(angle) * DAMAGE_RANGE;

            level.m_8767_(ParticleTypes.f_175830_, x, data.center.f_82480_, z, 1, 0, 0, 0, 0);
        }

        // 顶部旋转粒子
        for (int i = 0; i < 10; i++) {
            // Doubling rotationAngle makes this top cluster spin twice as fast as the spiral; 10
            // points 36° apart form a small ring 8 above the center.
            double angle = Math.toRadians(data.rotationAngle * 2 + i * 36);
            double x = data.center.f_82479_ + Math.cos(angle) * 0.5;
            double z = data.center.f_82481_ + Math.sin(angle) * 0.5;

            level.m_8767_(ParticleTypes.f_123745_, x, data.center.f_82480_ + 8, z, 2, 0.1, 0.1, 0.1, 0.05);
        }
    }

    /**
     * 龙卷风消散时的爆发
     */
    private static void finalBurst(Player player, TornadoData data, ServerLevel level) {
        // 对所有被吸入的敌人造成大范围伤害
        AABB finalRange = new AABB(
            data.center.f_82479_ - DAMAGE_RANGE, data.center.f_82480_ - 3, data.center.f_82481_ - DAMAGE_RANGE,
            data.center.f_82479_ + DAMAGE_RANGE, data.center.f_82480_ + 5, data.center.f_82481_ + DAMAGE_RANGE
        );

        // Uses the same box and filter as damageEnemies, so the burst hits whoever is inside the
        // damage area on that tick, with no record of who was pulled earlier.
        List<LivingEntity> lastHits = level.m_6443_(
            LivingEntity.class,
            finalRange,
            e -> e != player && e.m_6084_()
        );

        for (LivingEntity target : lastHits) {
            target.m_6469_(level.m_269111_().m_269075_(player), data.baseDamage * 2.0f);
        }

        // 爆发效果
        level.m_8767_(ParticleTypes.f_123812_,
            data.center.f_82479_, data.center.f_82480_ + 2, data.center.f_82481_, 3, 1, 1, 1, 0);

        level.m_6263_(null, data.center.f_82479_, data.center.f_82480_, data.center.f_82481_,
            SoundEvents.f_11913_, SoundSource.PLAYERS, 2.0f, 1.0f);
    }

    public static void clearPlayerState(UUID playerUUID) {
        // Removes the tornado without calling finalBurst, so no closing damage, particles or sound
        // occur.
        activeTornados.remove(playerUUID);
    }

    /**
     * Holds the per-cast state. center and baseDamage are fixed, while tickCounter and
     * rotationAngle change only in onPlayerTick.
     */
    private static class TornadoData {
        final Vec3 center;
        int tickCounter;
        final float baseDamage;
        int rotationAngle;

        TornadoData(Vec3 center, float baseDamage) {
            this.center = center;
            this.tickCounter = 0;
            this.baseDamage = baseDamage;
            this.rotationAngle = 0;
        }
    }
}
