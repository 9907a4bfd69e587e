/*
 * Runs a two-phase sword rain for a player. doUnlimitedBladeWorks collects living entities within
 * 20 blocks and lays out 30 positions above them. It fixes the color and damage and stores this
 * state under the player's UUID, replacing any cast still running. onPlayerTick, a Forge event
 * handler, then advances that state once per server-side END tick: first it shows particles at the
 * positions for DEPLOY_DURATION ticks, then it drops one sword every second tick. The entry goes
 * away when every position is used, when FIRE_DURATION passes, or when clearPlayerState is called.
 */
package com.calrevik.shizuku.sa;

import com.calrevik.shizuku.util.DamageCalculator;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import mods.flammpfeil.slashblade.SlashBlade;
import mods.flammpfeil.slashblade.capability.slashblade.ISlashBladeState;
import mods.flammpfeil.slashblade.entity.EntityAbstractSummonedSword;
import mods.flammpfeil.slashblade.item.ItemSlashBlade;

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
 * 无限剑制 (Unlimited Blade Works)
 * 在范围内所有目标上方展开共30把剑，展开结束后每2tick落下一把剑
 */
public class UnlimitedBladeWorks {
    private static final int SWORD_COLOR = 0xFF6347;  // 橙红色
    private static final int SWORD_COUNT = 30;
    private static final double SWORD_HEIGHT = 15.0;

    //参数你自己改哈
    private static final int DEPLOY_DURATION = 20;
    private static final int FIRE_DURATION = 80;

    /**
     * One entry per player UUID; a second cast by the same player overwrites the first entry
     * through put.
     */
    private static final Map<UUID, UBWData> activeUBW = new ConcurrentHashMap<>();

    /**
     * Per-cast mutable state. tickCounter is reset to 0 when the phase switches, so it always
     * counts ticks within the current phase.
     */
    private static class UBWData {
        final List<Vec3> swordPositions;  // 所有剑的位置
        final List<LivingEntity> targets;
        int tickCounter;
        int phase;  // 0=展开, 1=落剑
        /**
         * Serves both as the number of swords launched and as the index of the next position
         * dropSword reads.
         */
        int swordsFired;
        final float baseDamage;
        final int colorCode;

        UBWData(List<Vec3> positions, List<LivingEntity> targets, float damage, int color) {
            this.swordPositions = positions;
            this.targets = targets;
            this.tickCounter = 0;
            this.phase = 0;
            this.swordsFired = 0;
            this.baseDamage = damage;
            this.colorCode = color;
        }
    }

    public static void doUnlimitedBladeWorks(LivingEntity entity) {
        // Returns early on the first check or for a non-player caster; past this point the level
        // is cast to ServerLevel.
        if (entity.m_9236_().m_5776_() || !(entity instanceof Player)) return;

        Player player = (Player) entity;
        ServerLevel level = (ServerLevel) entity.m_9236_();

        // 查找所有目标
        List<LivingEntity> targets = findAllTargets(entity, level);
        // With no targets nothing is stored, so neither the deploy phase nor the fire phase ever
        // runs.
        if (targets.isEmpty()) return;

        // 计算所有剑的位置（在所有目标上方）
        List<Vec3> swordPositions = calculateSwordPositionsAboveTargets(targets);

        // Uses the held blade's color when the item has the BLADESTATE capability; otherwise the
        // orange-red default applies.
        final int colorCode = entity.m_21205_().getCapability(ItemSlashBlade.BLADESTATE)
                .map(ISlashBladeState::getColorCode)
                .orElse(SWORD_COLOR);

        // Damage is computed once at cast time with multiplier 1.0 and reused for every sword, so
        // later changes to the caster do not affect swords already queued.
        final float damage = DamageCalculator.calculateRefinedDamage(entity, 1.0f);

        UBWData ubwData = new UBWData(swordPositions, targets, damage, colorCode);
        activeUBW.put(player.m_20148_(), ubwData);

        // 显示警告粒子
        for (LivingEntity target : targets) {
            createWarningParticles(level, target.m_20182_());
        }
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Only the server-side END phase counts, so each active cast advances exactly one step per
        // player tick.
        if (event.side.isClient() || event.phase != TickEvent.Phase.END) return;

        Player player = event.player;
        UUID uuid = player.m_20148_();
        UBWData ubwData = activeUBW.get(uuid);

        if (ubwData == null) return;

        // The counter is incremented before any check, so the first handled tick is 1 and the even
        // ticks are 2, 4, 6 and so on.
        ubwData.tickCounter++;
        ServerLevel level = (ServerLevel) player.m_9236_();

        if (ubwData.phase == 0) {
            if (ubwData.tickCounter % 2 == 0) {
                // The index is half the tick count; for example, tick 6 lights the position at
                // index 3.
                int swordIndex = ubwData.tickCounter / 2;
                if (swordIndex < ubwData.swordPositions.size()) {
                    Vec3 pos = ubwData.swordPositions.get(swordIndex);
                    createSwordAppearEffect(level, pos);
                }
            }

            // At tick 20 the phase flips and the counter resets, so the fire phase starts counting
            // from zero on the next tick.
            if (ubwData.tickCounter >= DEPLOY_DURATION) {
                ubwData.phase = 1;
                ubwData.tickCounter = 0;

                level.m_6263_(null,
                        player.m_20185_(), player.m_20186_(), player.m_20189_(),
                        SoundEvents.f_12090_,
                        SoundSource.PLAYERS,
                        1.5f, 1.0f
                );
            }
        }

        else if (ubwData.phase == 1) {
            // A sword drops on each even fire-phase tick while positions remain; with 30 positions
            // the last one falls at tick 60.
            if (ubwData.tickCounter % 2 == 0 && ubwData.swordsFired < ubwData.swordPositions.size()) {
                dropSword(player, ubwData, level);
                ubwData.swordsFired++;
            }

            // Any non-empty target list yields exactly 30 positions, because the last target takes
            // whatever is left. The sword count therefore normally ends the cast at tick 60,
            // before FIRE_DURATION of 80.
            if (ubwData.tickCounter >= FIRE_DURATION || ubwData.swordsFired >= ubwData.swordPositions.size()) {
                activeUBW.remove(uuid);
            }
        }
    }

    /**
     * Positions are filled target by target in list order. Each sits SWORD_HEIGHT above the
     * target, with a random offset of up to 0.75 blocks either way on x and z.
     */
    private static List<Vec3> calculateSwordPositionsAboveTargets(List<LivingEntity> targets) {
        List<Vec3> positions = new ArrayList<>();
        int targetsLeft = targets.size();

        for (LivingEntity target : targets) {
            // The swords left are shared among the targets left, so all 30 fall: 7 targets get
            // 4, 4, 4, 4, 4, 5 and 5; of more than 30 targets, the last 30 get one each.
            int swordsPerTarget = (SWORD_COUNT - positions.size()) / targetsLeft--;


            for (int i = 0; i < swordsPerTarget; i++) {
                double offsetX = (Math.random() - 0.5) * 1.5;
                double offsetZ = (Math.random() - 0.5) * 1.5;

                Vec3 pos = new Vec3(
                        target.m_20185_() + offsetX,
                        target.m_20186_() + SWORD_HEIGHT,
                        target.m_20189_() + offsetZ
                );
                positions.add(pos);
            }
        }

        return positions;
    }

    private static List<LivingEntity> findAllTargets(LivingEntity caster, ServerLevel level) {
        // Finds every LivingEntity other than the caster that passes m_6084_, inside the caster's
        // box grown by 20 in all directions. Other players are not filtered out.
        return level.m_6443_(
                LivingEntity.class,
                caster.m_20191_().m_82400_(20.0),
                entity -> entity != caster && entity.m_6084_()
        );
    }

    /**
     * The caller increments swordsFired only after this returns, so the index read here is the
     * sword being fired now. Damage is 1.5 times the cast-time base.
     */
    private static void dropSword(Player player, UBWData data, ServerLevel level) {
        if (data.targets.isEmpty()) return;

        Vec3 swordPos = data.swordPositions.get(data.swordsFired);

        // 创建剑实体
        EntityAbstractSummonedSword sword = new EntityAbstractSummonedSword(
                SlashBlade.RegistryEvents.SummonedSword,
                level
        );

        sword.m_6034_(swordPos.f_82479_, swordPos.f_82480_, swordPos.f_82481_);
        sword.m_5602_(player);
        sword.setColor(data.colorCode);
        sword.setDamage(data.baseDamage * 1.5f);  // 落剑伤害更高
        sword.setIsCritical(true);
        sword.setPierce((byte)1);


        // The x and z components are zero and the spread is 0, so the sword is sent straight down.
        sword.m_6686_(0, -1.5, 0, 3.0f, 0.0f);

        level.m_7967_(sword);

        level.m_8767_(
                ParticleTypes.f_123744_,
                swordPos.f_82479_, swordPos.f_82480_, swordPos.f_82481_,
                5,  // 粒子数量
                0.1, 0.5, 0.1,
                0.02
        );
    }

    private static void createWarningParticles(ServerLevel level, Vec3 center) {
        // Draws a ring of 20 particles, one every 18 degrees, at radius 2 around the center and
        // 0.1 above its y.
        for (int i = 0; i < 20; i++) {
            double angle = 2 * Math.PI * i / 20;
            double x = center.f_82479_ + Math.cos(angle) * 2.0;
            double z = center.f_82481_ + Math.sin(angle) * 2.0;

            level.m_8767_(
                    ParticleTypes.f_123744_,
                    x, center.f_82480_ + 0.1, z,
                    1, 0, 0, 0, 0
            );
        }
    }

    private static void createSwordAppearEffect(ServerLevel level, Vec3 pos) {
        level.m_8767_(
                ParticleTypes.f_123808_,
                pos.f_82479_, pos.f_82480_, pos.f_82481_,
                5, 0.3, 0.3, 0.3, 0.1
        );

        level.m_8767_(
                ParticleTypes.f_123797_,
                pos.f_82479_, pos.f_82480_, pos.f_82481_,
                3, 0.2, 0.2, 0.2, 0.05
        );
    }

    /**
     * Only the map entry is removed; swords already spawned carry on as before.
     */
    public static void clearPlayerState(UUID playerUUID) {
        activeUBW.remove(playerUUID);
    }
}
