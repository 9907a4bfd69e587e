/*
 * Runs a chained teleport-and-slash skill for players on the server side. doTeleportSlash picks up
 * to five living entities inside a cone ahead of the caster. It stores them with a damage value in
 * a per-player map keyed by UUID and strikes the first one at once. onPlayerTick then steps
 * through the list every DELAY_TICKS, teleporting behind each live target and firing three
 * SakuraEnd slashes. The map entry is the only shared state, and it is removed when the list runs
 * out, when MAX_DURATION_TICKS passes, or through clearPlayerState; with no target in the cone the
 * caster just moves forward.
 */
package com.calrevik.shizuku.sa;

import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import mods.flammpfeil.slashblade.slasharts.SakuraEnd;
import mods.flammpfeil.slashblade.util.KnockBacks;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * 闪现斩技能
 * 瞬移到多个敌人身后连续攻击
 */
public class TeleportSlash {

    private static final float DAMAGE_SCALE = 1.65f;
    private static final int TELEPORT_COLOR = 0x00FFFF;
    private static final double SEARCH_RANGE = 15.0;
    /**
     * Compared against the score of each candidate's direction from the caster's eye point. Per
     * its own comment this bounds a 45-degree cone, so entities behind or far off to the side are
     * dropped.
     */
    private static final double VIEW_ANGLE = 0.707; // 45度视野
    private static final int MAX_TARGETS = 5;
    /**
     * The first strike is made at cast time, so with five targets the later strikes land on ticks
     * 10, 20, 30 and 40 of the chain, and the entry is removed on tick 50.
     */
    private static final int DELAY_TICKS = 10; // 每次攻击间隔10tick
    /**
     * Hard cap on a chain's lifetime, counted by totalTicks, which keeps growing no matter how
     * many targets remain.
     */
    private static final int MAX_DURATION_TICKS = 160;

    // 存储每个玩家的瞬移斩状态
    private static final Map<UUID, TeleportChainData> activeChains = new ConcurrentHashMap<>();

    /**
     * 执行多目标瞬移斩
     */
    public static void doTeleportSlash(LivingEntity entity) {
        // Only server-side players use the skill; any other entity, or a client-side call, does
        // nothing.
        if (entity.m_9236_().m_5776_() || !(entity instanceof Player)) return;

        Player player = (Player) entity;
        ServerLevel level = (ServerLevel) entity.m_9236_();

        // 查找所有可用目标
        List<LivingEntity> targets = findMultipleTargets(entity, level);
        if (targets.isEmpty()) {
            // 没有目标，向前瞬移
            Vec3 startPos = entity.m_20182_();
            // The start point is captured before the move so the effects play at both the vacated
            // spot and the new spot.
            teleportForward(entity);
            playTeleportEffects(level, startPos, entity.m_20182_());
            return;
        }

        // 初始化链式攻击数据
        float damage = DAMAGE_SCALE;
        TeleportChainData chainData = new TeleportChainData(targets, damage);
        // Stored before the first strike so executeChainAttack can remove it if targets are dead.
        // A second cast by the same player replaces any running chain and restarts from index 0.
        activeChains.put(player.m_20148_(), chainData);

        // 立即执行第一次攻击
        executeChainAttack(player, chainData, level);
    }

    /**
     * 游戏刷新事件 - 处理链式攻击
     */
    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.side.isClient() || event.phase != TickEvent.Phase.END) return;

        Player player = event.player;
        UUID uuid = player.m_20148_();
        TeleportChainData chainData = activeChains.get(uuid);

        if (chainData != null) {
            // tickCounter measures the gap to the next strike and is reset on each strike, while
            // totalTicks only grows and drives the timeout.
            chainData.tickCounter++;
            chainData.totalTicks++;

            // 检查是否超时
            if (chainData.totalTicks >= MAX_DURATION_TICKS) {
                activeChains.remove(uuid);
                return;
            }

            // 到了攻击间隔
            if (chainData.tickCounter >= DELAY_TICKS) {
                chainData.tickCounter = 0;
                // The index is advanced before the bounds check, so reaching targets.size() means
                // every target has been handled and the entry is dropped instead of striking.
                chainData.currentIndex++;

                if (chainData.currentIndex < chainData.targets.size()) {
                    executeChainAttack(player, chainData, (ServerLevel) player.m_9236_());
                } else {
                    // 所有目标攻击完成
                    activeChains.remove(uuid);
                }
            }
        }
    }

    /**
     * 执行单次链式攻击
     */
    private static void executeChainAttack(Player player, TeleportChainData chainData, ServerLevel level) {
        // Precondition: currentIndex is inside the list; both callers check this before calling.
        LivingEntity target = chainData.targets.get(chainData.currentIndex);

        // 检查目标是否还存活
        if (!target.m_6084_()) {
            // 跳过这个目标，攻击下一个
            chainData.currentIndex++;
            // A dead target is skipped within the same tick by recursing on the next index, so it
            // costs no DELAY_TICKS wait; recursion depth is bounded by the list size, at most
            // MAX_TARGETS.
            if (chainData.currentIndex < chainData.targets.size()) {
                executeChainAttack(player, chainData, level);
            } else {
                activeChains.remove(player.m_20148_());
            }
            return;
        }

        // 瞬移到目标身后
        Vec3 startPos = player.m_20182_();
        // The move happens before the slash, so the strikes start from behind the target and
        // facing it, using the same stored damage for every target.
        teleportBehindTarget(player, target);
        playTeleportEffects(level, startPos, player.m_20182_());

        // 攻击目标
        performSlash(player, target, chainData.baseDamage);
    }

    /**
     * 查找多个可攻击目标
     */
    private static List<LivingEntity> findMultipleTargets(LivingEntity caster, ServerLevel level) {
        // Both the cone filter and the sort measure direction from this point to each entity's
        // position raised by half the value from m_20192_.
        Vec3 casterPos = caster.m_20299_(1.0f);
        Vec3 lookDirection = caster.m_20154_();

        // 搜索范围内的所有生物
        return level.m_6443_(LivingEntity.class, caster.m_20191_().m_82400_(SEARCH_RANGE),
                        entity -> entity != caster && entity.m_6084_())
                .stream()
                .filter(entity -> {
                    // 检查是否在视野锥内
                    Vec3 entityPos = entity.m_20182_().m_82520_(0, entity.m_20192_() * 0.5, 0);
                    Vec3 directionToEntity = entityPos.m_82546_(casterPos).m_82541_();
                    double dotProduct = directionToEntity.m_82526_(lookDirection);
                    return dotProduct >= VIEW_ANGLE;
                })
                .sorted((e1, e2) -> {
                    // 按与视线的夹角排序
                    Vec3 pos1 = e1.m_20182_().m_82520_(0, e1.m_20192_() * 0.5, 0);
                    Vec3 pos2 = e2.m_20182_().m_82520_(0, e2.m_20192_() * 0.5, 0);
                    Vec3 dir1 = pos1.m_82546_(casterPos).m_82541_();
                    Vec3 dir2 = pos2.m_82546_(casterPos).m_82541_();
                    double dot1 = dir1.m_82526_(lookDirection);
                    double dot2 = dir2.m_82526_(lookDirection);
                    // The reversed arguments sort by descending score, so the entities most in
                    // line with the view come first and limit keeps the best five; ties keep the
                    // search order.
                    return Double.compare(dot2, dot1); // 降序排列
                })
                .limit(MAX_TARGETS)
                .toList();
    }

    /**
     * 瞬移到目标身后
     */
    private static void teleportBehindTarget(LivingEntity entity, LivingEntity target) {
        // 计算目标背后的位置
        Vec3 targetLook = target.m_20154_().m_82541_();
        // The target's facing vector scaled by -2.0 gives a point two units opposite where the
        // target looks, lifted 0.1, so the spot depends on the target's facing and not on where
        // the caster stood.
        Vec3 behindPos = target.m_20182_().m_82549_(targetLook.m_82490_(-2.0)).m_82520_(0, 0.1, 0);

        // 瞬移
        entity.m_6021_(behindPos.f_82479_, behindPos.f_82480_, behindPos.f_82481_);

        // 设置朝向为面向目标
        Vec3 lookAt = target.m_20182_().m_82546_(entity.m_20182_()).m_82541_();
        // Yaw is atan2(-x, z) of the direction from the caster's new position to the target:
        // (0,0,1) gives 0 degrees and (-1,0,0) gives 90. Pitch from asin(-y) is negative when the
        // target is above.
        float yaw = (float) Math.toDegrees(Math.atan2(-lookAt.f_82479_, lookAt.f_82481_));
        float pitch = (float) Math.toDegrees(Math.asin(-lookAt.f_82480_));
        entity.m_146922_(yaw);
        entity.m_146926_(pitch);
        entity.m_5616_(yaw);
    }

    /**
     * 向前瞬移
     */
    private static void teleportForward(LivingEntity entity) {
        Vec3 look = entity.m_20154_().m_82541_();
        // The caster moves five units along the normalized look vector; for example, facing
        // straight along +x moves it from x=10 to x=15.
        Vec3 newPos = entity.m_20182_().m_82549_(look.m_82490_(5.0));
        entity.m_6021_(newPos.f_82479_, newPos.f_82480_, newPos.f_82481_);
    }

    /**
     * 播放瞬移特效
     */
    private static void playTeleportEffects(ServerLevel level, Vec3 startPos, Vec3 endPos) {
        // 起始位置消失特效
        for (int i = 0; i < 20; i++) {
            // Each of the 20 particles is scattered within half a unit horizontally and 0 to 2
            // units upward from the point.
            double offsetX = (Math.random() - 0.5) * 1.0;
            double offsetY = Math.random() * 2.0;
            double offsetZ = (Math.random() - 0.5) * 1.0;
            level.m_8767_(ParticleTypes.f_123760_,
                    startPos.f_82479_ + offsetX,
                    startPos.f_82480_ + offsetY,
                    startPos.f_82481_ + offsetZ,
                    1, 0, 0, 0, 0.1);
        }

        // 结束位置出现特效
        for (int i = 0; i < 20; i++) {
            double offsetX = (Math.random() - 0.5) * 1.0;
            double offsetY = Math.random() * 2.0;
            double offsetZ = (Math.random() - 0.5) * 1.0;
            level.m_8767_(ParticleTypes.f_123760_,
                    endPos.f_82479_ + offsetX,
                    endPos.f_82480_ + offsetY,
                    endPos.f_82481_ + offsetZ,
                    1, 0, 0, 0, 0.1);
        }

        // 音效
        level.m_6263_(null, startPos.f_82479_, startPos.f_82480_, startPos.f_82481_,
                SoundEvents.f_11852_, SoundSource.PLAYERS, 1.0f, 1.0f); // ENDERMAN_TELEPORT

        // The arrival sound uses pitch 1.2 against 1.0 at departure, so the two sounds can be told
        // apart.
        level.m_6263_(null, endPos.f_82479_, endPos.f_82480_, endPos.f_82481_,
                SoundEvents.f_11852_, SoundSource.PLAYERS, 1.0f, 1.2f); // ENDERMAN_TELEPORT
    }

    /**
     * 执行斩击
     */
    private static void performSlash(LivingEntity entity, LivingEntity target, float damage) {
        // 使用 SakuraEnd 作为快速斩击的基础
        SakuraEnd.doSlash(entity, 0, TELEPORT_COLOR, new Vec3(0,0.2,0.5), false, true, damage, KnockBacks.toss);

        // 两道斜向追加斩击
        SakuraEnd.doSlash(entity, 45.0F, TELEPORT_COLOR, new Vec3(0,0.1,0.7), true, true, damage * 0.8f, KnockBacks.toss);
        // The side strikes mirror each other at ±45 and use 80% of the damage: 1.65 × 0.8 = 1.32
        // each.
        SakuraEnd.doSlash(entity, -45.0F, TELEPORT_COLOR, new Vec3(0,0.1,0.7), true, true, damage * 0.8f, KnockBacks.toss);
    }

    /**
     * 清理玩家状态（用于清理连招）
     */
    public static void clearPlayerState(UUID playerUUID) {
        // Removing the entry stops the chain at once; the next player tick finds no data and does
        // nothing.
        activeChains.remove(playerUUID);
    }

    /**
     * 链式攻击数据类
     */
    private static class TeleportChainData {
        /**
         * Targets are fixed at cast time; dead ones are skipped when their turn comes, not removed
         * from the list.
         */
        final List<LivingEntity> targets;
        int currentIndex;
        int tickCounter;
        int totalTicks;
        /**
         * Always DAMAGE_SCALE as built by doTeleportSlash, and passed unchanged to every strike in
         * the chain.
         */
        final float baseDamage;

        TeleportChainData(List<LivingEntity> targets, float baseDamage) {
            this.targets = targets;
            this.currentIndex = 0;
            this.tickCounter = 0;
            this.totalTicks = 0;
            this.baseDamage = baseDamage;
        }
    }
}
