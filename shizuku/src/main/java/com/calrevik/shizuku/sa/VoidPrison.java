/*
 * Traps the living entities in a box ahead of a player and detonates on them later. doVoidPrison
 * picks the center, captures the entities in range at that moment and applies two effects. It
 * spawns twelve damage-free slash-effect walls, sends a packet and stores the state under the
 * caster's UUID. onPlayerTick then counts ticks: it redraws ring particles every 10 ticks, runs
 * the explosion at PRISON_DURATION and removes the entry 20 ticks later. Only the entities
 * captured at cast time are ever damaged.
 */
package com.calrevik.shizuku.sa;

import com.calrevik.shizuku.network.PacketHandler;
import com.calrevik.shizuku.network.VoidPrisonPacket;
import com.calrevik.shizuku.util.DamageCalculator;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import mods.flammpfeil.slashblade.SlashBlade;
import mods.flammpfeil.slashblade.capability.concentrationrank.ConcentrationRankCapabilityProvider;
import mods.flammpfeil.slashblade.capability.concentrationrank.IConcentrationRank;
import mods.flammpfeil.slashblade.entity.EntitySlashEffect;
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
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * 虚空牢笼 (Void Prison)
 * 在前方5格处形成半径4格的牢笼,困住其中的目标并施加缓慢与挖掘疲劳,
 * 80tick后牢笼爆发,对被困目标造成3.0倍的伤害
 *
 * 牢笼墙为无伤害的斩击特效
 */
public class VoidPrison {
    private static final int PRISON_COLOR = 0xCC3333;
    private static final double PRISON_RADIUS = 4.0;
    private static final int PRISON_DURATION = 80;
    private static final int WALL_COUNT = 12;

    /**
     * One prison per player; a new cast overwrites the entry for that UUID.
     */
    private static final Map<UUID, PrisonData> activePrisons = new ConcurrentHashMap<>();

    private static class PrisonData {
        final Vec3 center;
        /**
         * Fixed at cast time; entities that enter the area afterwards are never added.
         */
        final List<LivingEntity> prisoners;
        final List<EntitySlashEffect> walls;
        int tickCounter;
        /**
         * Set right after explodePrison runs, so the blast happens once and the ring particles
         * stop while the entry lingers.
         */
        boolean exploded;

        PrisonData(Vec3 center, List<LivingEntity> prisoners, List<EntitySlashEffect> walls) {
            this.center = center;
            this.prisoners = prisoners;
            this.walls = walls;
            this.tickCounter = 0;
            this.exploded = false;
        }
    }


    public static void doVoidPrison(LivingEntity entity) {
        if (entity.m_9236_().m_5776_() || !(entity instanceof Player)) return;

        Player player = (Player) entity;
        ServerLevel level = (ServerLevel) entity.m_9236_();

        // 计算牢笼中心
        Vec3 center = entity.m_20182_()
                .m_82549_(entity.m_20154_().m_82490_(5.0))
                .m_82520_(0, 1.0, 0);

        // 查找范围内的敌人
        List<LivingEntity> prisoners = level.m_6443_(
                LivingEntity.class,
                new AABB(
                        center.f_82479_ - PRISON_RADIUS, center.f_82480_ - 2.0, center.f_82481_ - PRISON_RADIUS,
                        center.f_82479_ + PRISON_RADIUS, center.f_82480_ + 4.0, center.f_82481_ + PRISON_RADIUS
                ),
                e -> e != entity && e.m_6084_()
        );

        // The search box is square, ±PRISON_RADIUS on x and z and from 2 below to 4 above the
        // center, so entities in its corners up to about 5.66 blocks away horizontally are caught.
        // If nothing is found, no walls, effects or state are created.
        if (prisoners.isEmpty()) return;

        List<EntitySlashEffect> walls = createPrisonWalls(player, center, PRISON_COLOR, level);

        for (LivingEntity prisoner : prisoners) {
            // Both effects last PRISON_DURATION ticks, matching the delay before the blast, at
            // amplifiers 10 and 5. The two false arguments make them non-ambient with no visible
            // particles.
            prisoner.m_7292_(new MobEffectInstance(MobEffects.f_19597_, PRISON_DURATION, 10, false, false));
            prisoner.m_7292_(new MobEffectInstance(MobEffects.f_19599_, PRISON_DURATION, 5, false, false));
        }

        PrisonData prisonData = new PrisonData(center, prisoners, walls);
        activePrisons.put(player.m_20148_(), prisonData);

        level.m_6263_(null,
                center.f_82479_, center.f_82480_, center.f_82481_,
                SoundEvents.f_12288_,
                SoundSource.PLAYERS,
                2.0f, 0.6f
        );
        //粒子效果
        if (player instanceof ServerPlayer) {
            VoidPrisonPacket packet =
                    new VoidPrisonPacket(player.m_20148_(), center, PRISON_RADIUS, 100);
            // The 100 sent to clients equals PRISON_DURATION + 20, the tick at which the server
            // drops the entry.
            PacketHandler.sendToNearby(packet, (ServerPlayer) player, 64.0);
        }

        createPrisonFormationParticles(level, center);
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Only the server-side END phase counts, so the counter advances once per player tick.
        if (event.side.isClient() || event.phase != TickEvent.Phase.END) return;

        Player player = event.player;
        UUID uuid = player.m_20148_();
        PrisonData prisonData = activePrisons.get(uuid);

        if (prisonData == null) return;

        prisonData.tickCounter++;
        ServerLevel level = (ServerLevel) player.m_9236_();

        // The ring is redrawn at ticks 10, 20 and so on up to 80. Tick 80 is included because
        // exploded is set only after this check.
        if (!prisonData.exploded && prisonData.tickCounter % 10 == 0) {
            createPrisonParticles(level, prisonData.center);
        }

        // The flag guarantees a single blast even though the counter keeps rising past
        // PRISON_DURATION.
        if (!prisonData.exploded && prisonData.tickCounter >= PRISON_DURATION) {
            explodePrison(player, prisonData, level);
            prisonData.exploded = true;
        }

        // The entry is removed at tick 100; between the blast and then, only the counter advances.
        if (prisonData.exploded && prisonData.tickCounter >= PRISON_DURATION + 20) {
            activePrisons.remove(uuid);
        }
    }

    /**
     * Hits each captured entity that still passes both checks. Damage is 3.0× refined damage,
     * computed per target and dealt through a source built from the player. Position is not
     * rechecked, so a prisoner that walked out of the box is still hit.
     */
    private static void explodePrison(Player player, PrisonData data, ServerLevel level) {
        for (LivingEntity prisoner : data.prisoners) {
            if (prisoner.m_6084_() && !prisoner.m_213877_()) {
                float damage = DamageCalculator.calculateRefinedDamage(player, prisoner, 3.0f);
                prisoner.m_6469_(level.m_269111_().m_269075_(player), damage);
            }
        }

        // First 100 bursts of 5 particles, scattered up to 1.5 × 4 = 6 blocks from the center and
        // up to 4 above it; then 50 single particles within the 4-block radius.
        for (int i = 0; i < 100; i++) {
            double angle = Math.random() * Math.PI * 2;
            double distance = Math.random() * PRISON_RADIUS * 1.5;
            double x = data.center.f_82479_ + Math.cos(angle) * distance;
            double z = data.center.f_82481_ + Math.sin(angle) * distance;
            double y = data.center.f_82480_ + Math.random() * 4.0;

            level.m_8767_(
                    ParticleTypes.f_123745_,
                    x, y, z,
                    5, 0.2, 0.2, 0.2, 0.3
            );
        }

        for (int i = 0; i < 50; i++) {
            double angle = Math.random() * Math.PI * 2;
            double distance = Math.random() * PRISON_RADIUS;
            double x = data.center.f_82479_ + Math.cos(angle) * distance;
            double z = data.center.f_82481_ + Math.sin(angle) * distance;
            double y = data.center.f_82480_ + Math.random() * 3.0;

            level.m_8767_(
                    ParticleTypes.f_123756_,
                    x, y, z,
                    1, 0, 0, 0, 0
            );
        }

        // Walls were given a lifetime of PRISON_DURATION, so some may already be gone; m_146870_
        // is called only on those still passing the check.
        for (EntitySlashEffect wall : data.walls) {
            if (wall.m_6084_()) {
                wall.m_146870_();
            }
        }
    }

    /**
     * 创建牢笼形成粒子
     */
    private static void createPrisonFormationParticles(ServerLevel level, Vec3 center) {
        // Places 60 particles every 6 degrees on the radius circle, each at a random height from 0
        // to 4 above the center.
        for (int i = 0; i < 60; i++) {
            double angle = 2 * Math.PI * i / 60;
            double x = center.f_82479_ + Math.cos(angle) * PRISON_RADIUS;
            double z = center.f_82481_ + Math.sin(angle) * PRISON_RADIUS;
            double y = center.f_82480_ + Math.random() * 4.0;

            level.m_8767_(
                    ParticleTypes.f_123745_,
                    x, y, z,
                    1, 0, 0, 0, 0.05
            );
        }
    }

    /**
     * 创建牢笼持续粒子
     */
    private static void createPrisonParticles(ServerLevel level, Vec3 center) {
        // Places one particle at each of the 12 wall angles, 0.5 above the center, with a vertical
        // spread of 0.5.
        for (int i = 0; i < WALL_COUNT; i++) {
            double angle = 2 * Math.PI * i / WALL_COUNT;
            double x = center.f_82479_ + Math.cos(angle) * PRISON_RADIUS;
            double z = center.f_82481_ + Math.sin(angle) * PRISON_RADIUS;

            level.m_8767_(
                    ParticleTypes.f_123745_,
                    x, center.f_82480_ + 0.5, z,
                    1, 0, 0.5, 0, 0.02
            );
        }
    }

    /**
     * 创建牢笼墙
     */
    private static List<EntitySlashEffect> createPrisonWalls(Player player, Vec3 center,
                                                             int colorCode, ServerLevel level) {
        List<EntitySlashEffect> walls = new ArrayList<>();

        // Walls stand every 30 degrees on the radius circle at center height. Each is turned by
        // yaw to its angle and rolled 90 degrees. Zero damage and cancelled knockback make them
        // purely visual, and setLifetime ties their life to the blast delay.
        for (int i = 0; i < WALL_COUNT; i++) {
            double angle = 2 * Math.PI * i / WALL_COUNT;

            EntitySlashEffect wall = new EntitySlashEffect(
                    SlashBlade.RegistryEvents.SlashEffect,
                    level
            );

            Vec3 wallPos = center.m_82520_(
                    Math.cos(angle) * PRISON_RADIUS,
                    0,
                    Math.sin(angle) * PRISON_RADIUS
            );

            wall.m_6034_(wallPos.f_82479_, wallPos.f_82480_, wallPos.f_82481_);

            wall.m_5602_(player);
            wall.m_146922_((float)Math.toDegrees(angle));
            wall.setRotationRoll(90.0f);
            wall.setColor(colorCode);
            wall.setDamage(0.0);
            wall.setKnockBack(KnockBacks.cancel);
            wall.setMute(true);
            wall.setLifetime(PRISON_DURATION);

            // 设置 rank
            // Rank is the caster's rank at the current game time. Without the capability, the wall
            // keeps its default rank.
            player.getCapability(ConcentrationRankCapabilityProvider.RANK_POINT).ifPresent(
                    (IConcentrationRank cap) -> wall.setRank(cap.getRankLevel(level.m_46467_()))
            );

            level.m_7967_(wall);
            walls.add(wall);
        }

        return walls;
    }

    /**
     * Removes only the pending state; walls and effects already applied stay until their own
     * lifetimes end.
     */
    public static void clearPlayerState(UUID playerUUID) {
        activePrisons.remove(playerUUID);
    }
}
