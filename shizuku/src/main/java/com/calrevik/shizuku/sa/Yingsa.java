/*
 * Summons 25 phantom swords that hang briefly and then fly at a single target. doYingSa picks at
 * most one living entity within 15 blocks and about 45 degrees of the look direction.
 * summonPhantomBlades spawns the swords on a jittered sphere around that target, or around the
 * caster if there is none. It records each sword in delayedSwords with a launch direction and a
 * 12-tick delay. onServerTick, a Forge handler, counts those delays down and launches each sword
 * when its delay reaches zero.
 */
package com.calrevik.shizuku.sa;

import com.calrevik.shizuku.util.DamageCalculator;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

import mods.flammpfeil.slashblade.SlashBlade;
import mods.flammpfeil.slashblade.entity.EntityAbstractSummonedSword;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * 影杀
 * 会锁定前方1个敌人(在视角可调整大小的扇形内，默认约45度)
 * 在锁定敌人周围生成25把飞剑,生成后会有12tick的延迟
 * 延迟结束后所有飞剑会向锁定的敌人发射,伤害为0.6倍
 */
public class Yingsa {

    /**
     * Keyed by sword entity and shared by all casters. Entries leave on launch, when the sword
     * fails the liveness check, or through clearPlayerState.
     */
    private static final Map<EntityAbstractSummonedSword, DelayedShootData> delayedSwords = new ConcurrentHashMap<>();

    public static void doYingSa(LivingEntity entity) {
        // Non-player casters pass this check, but findTargets returns an empty list for them, so
        // they always get the untargeted fallback.
        if (entity.m_9236_().m_5776_()) return;

        // 查找锁定目标 - 只锁定最优的目标
        List<Entity> foundTargets = findTargets(entity);

        // 生成魂飞剑(会延迟)
        summonPhantomBlades(entity, foundTargets, 25);
    }

    private static List<Entity> findTargets(LivingEntity caster) {
        if (!(caster instanceof Player)) {
            return Collections.emptyList();
        }

        ServerLevel serverLevel = (ServerLevel) caster.m_9236_();
        Vec3 casterPos = caster.m_20299_(1.0F);
        Vec3 casterLookDirection = caster.m_20154_();

        // Candidates are the living entities other than the caster inside the caster's box grown
        // by 15 in every direction.
        return serverLevel.m_6443_(
                        LivingEntity.class,
                caster.m_20191_().m_82400_(15.0),// 检测范围
                entity -> entity != caster && entity.m_6084_()
                )
                .stream()
                .filter(entity -> {
                    // The aim point is the entity position raised by half of m_20192_. The dot
                    // product of the unit direction to it with the look vector is the cosine of
                    // the angle between them, so 0.707 keeps entities within about 45 degrees.
                    Vec3 entityPos = entity.m_20182_().m_82520_(0, entity.m_20192_() * 0.5, 0);
                    Vec3 directionToEntity = entityPos.m_82546_(casterPos).m_82541_();

                    // 计算夹角
                    double dotProduct = directionToEntity.m_82526_(casterLookDirection);

                    // cos(45度) ≈ 0.707，可调整为cos(半角度)
                    return dotProduct >= 0.707;
                })
                .sorted((e1, e2) -> {
                    // The comparator recomputes each aim direction. The larger cosine, meaning the
                    // smaller angle, sorts first, and exact ties fall back to distance from the
                    // caster, nearest first.
                    Vec3 pos1 = e1.m_20182_().m_82520_(0, e1.m_20192_() * 0.5, 0);
                    Vec3 pos2 = e2.m_20182_().m_82520_(0, e2.m_20192_() * 0.5, 0);

                    Vec3 dir1 = pos1.m_82546_(casterPos).m_82541_();
                    Vec3 dir2 = pos2.m_82546_(casterPos).m_82541_();

                    double dot1 = dir1.m_82526_(casterLookDirection);
                    double dot2 = dir2.m_82526_(casterLookDirection);

                    // 优先按角度排序（更接近视线中心的优先）
                    int angleCompare = Double.compare(dot2, dot1);
                    if (angleCompare != 0) {
                        return angleCompare;
                    }

                    // 角度相同时，按距离排序（更近的优先）
                    double dist1 = caster.m_20270_(e1);
                    double dist2 = caster.m_20270_(e2);
                    return Double.compare(dist1, dist2);
                })
                .limit(1)// 只选择最优的1个目标
                .map(entity -> (Entity) entity)
                .collect(Collectors.toList());
    }

    private static void summonPhantomBlades(LivingEntity caster, List<Entity> foundTargets, int count) {
        Level world = caster.m_9236_();
        if (world.m_5776_()) return;

        // 创建生成的魂飞剑
        for (int i = 0; i < count; i++) {
            EntityAbstractSummonedSword phantomBlade = new EntityAbstractSummonedSword(
                    SlashBlade.RegistryEvents.SummonedSword,
                    world
            );

            Vec3 spawnPos;
            Vec3 direction;

            if (!foundTargets.isEmpty()) {
                // limit(1) leaves at most one entity, so every sword aims at it; the modulo only
                // matters for a longer list.
                Entity target = foundTargets.get(i % foundTargets.size());
                Vec3 targetPos = target.m_20182_().m_82520_(0, target.m_20192_() * 0.5, 0);

                // 生成位置在目标周围6-10的球形区域内，增加随机性
                double baseRadius = 8.0;
                // Radius is 8 plus a value in [−2, 2), giving 6 to 10 blocks from the aim point.
                double radiusVariation = (Math.random() - 0.5) * 4.0;  // ±2.0随机变化
                double radius = baseRadius + radiusVariation;

                // 使用黄金角分布来均匀分布点，避免规律性，但添加随机扰动
                double theta = i * 2.399 + Math.random() * 0.5;  // 黄金角 + 随机扰动
                // The polar angle walks from top to bottom as i rises. For count 25: i = 0 gives
                // acos(0.96) ≈ 0.28 rad, near the top; i = 12 gives acos(0) = π/2, on the equator;
                // i = 24 gives about 2.86 rad, near the bottom.
                double phi = Math.acos(1 - 2.0 * (i + 0.5) / count);

                // 添加球面坐标的随机扰动
                theta += (Math.random() - 0.5) * 0.6;  // 水平角随机偏移
                phi += (Math.random() - 0.5) * 0.4;    // 垂直角随机偏移

                // Spherical to Cartesian with y as the polar axis, so cos(phi) sets the height.
                double offsetX = radius * Math.sin(phi) * Math.cos(theta);
                double offsetY = radius * Math.cos(phi);
                double offsetZ = radius * Math.sin(phi) * Math.sin(theta);

                // The direction is derived once from this spawn point to the aim point and stored.
                // A target that moves afterwards is not followed.
                spawnPos = targetPos.m_82520_(offsetX, offsetY, offsetZ);

                // 计算朝向目标的方向
                direction = targetPos.m_82546_(spawnPos).m_82541_();
            } else {
                // 没有目标时，在自身周围随机生成
                double randomX = (Math.random() - 0.5) * 6.0;  // ±3.0范围
                double randomY = Math.random() * 3.0;          // 0-3.0高度
                double randomZ = (Math.random() - 0.5) * 6.0;
                spawnPos = caster.m_20182_().m_82520_(randomX, randomY, randomZ);

                // 随机方向
                double randomYaw = Math.random() * 2.0 * Math.PI;
                double x = Math.cos(randomYaw);
                double z = Math.sin(randomYaw);
                // Horizontal only (y = 0), so untargeted swords fly level in a random direction.
                direction = new Vec3(x, 0, z);
            }

            // 设置魂飞剑位置
            phantomBlade.m_6034_(spawnPos.f_82479_, spawnPos.f_82480_, spawnPos.f_82481_);
            phantomBlade.m_5602_(caster);

            // 设置伤害 - 0.6倍
            float refinedDamage = DamageCalculator.calculateRefinedDamage(caster, 0.6f);
            phantomBlade.setDamage(refinedDamage);
            phantomBlade.setColor(0xFF1493);// 耀目的显示
            phantomBlade.setPierce((byte)0);// 不穿透
            phantomBlade.setIsCritical(true);// 所有飞剑均为暴击状态
            phantomBlade.setRoll(0f);// 横着

            // 延迟发射 - 使用全局更新
            float shootSpeed = 2.5f; // 所有的魂剑均有相同的速度
            int delayTicks = 12; // 发射延迟

            // 将魂飞剑和其发射数据存储在Map中
            delayedSwords.put(phantomBlade, new DelayedShootData(
                    direction,
                    shootSpeed,
                    delayTicks
            ));

            // The map entry exists before the sword is added to the world; the launch itself
            // happens later in onServerTick.
            world.m_7967_(phantomBlade);
        }
    }

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        // Runs once per server tick at END, independent of any player, so the delay counts server
        // ticks.
        if (event.phase != TickEvent.Phase.END) return;

        // 更新所有延迟发射的魂飞剑
        Iterator<Map.Entry<EntityAbstractSummonedSword, DelayedShootData>> iterator =
                delayedSwords.entrySet().iterator();

        while (iterator.hasNext()) {
            Map.Entry<EntityAbstractSummonedSword, DelayedShootData> entry = iterator.next();
            EntityAbstractSummonedSword sword = entry.getKey();
            // delayTicks starts at 12 and is decremented in place each tick; it reaches 0 on the
            // 12th handled tick, which launches the sword. The ConcurrentHashMap iterator is
            // weakly consistent, so entries added mid-pass may or may not be seen this tick.
            DelayedShootData data = entry.getValue();

            // 检查魂飞剑是否还存活
            if (sword.m_213877_() || !sword.m_6084_()) {
                // A sword that fails the check is dropped without being launched.
                iterator.remove();
                continue;
            }

            // 递减延迟计时器
            data.delayTicks--;

            // 延迟结束，发射魂飞剑
            if (data.delayTicks <= 0) {
                // 发射！
                sword.m_6686_(data.direction.f_82479_, data.direction.f_82480_, data.direction.f_82481_,
                        data.speed, 0f);

                // 移除已发射的魂飞剑
                iterator.remove();
            }
        }
    }

    //清理断开玩家所放出魂飞剑
    public static void clearPlayerState(UUID playerUUID) {
        // Matches on each sword's owner UUID and keeps swords without an owner. Only the pending
        // launch is cancelled; the sword entities themselves are not touched here.
        delayedSwords.entrySet().removeIf(entry -> {
            EntityAbstractSummonedSword sword = entry.getKey();
            return sword != null && sword.m_19749_() != null &&
                    sword.m_19749_().m_20148_().equals(playerUUID);
        });
    }

    /**
     * 延迟发射数据类
     */
    private static class DelayedShootData {
        /**
         * Fields are mutable because onServerTick counts delayTicks down on the stored object.
         */
        Vec3 direction;
        float speed;
        int delayTicks;

        DelayedShootData(Vec3 direction, float speed, int delayTicks) {
            this.direction = direction;
            this.speed = speed;
            this.delayTicks = delayTicks;
        }
    }
}
