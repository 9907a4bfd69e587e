/*
 * Runs a server-side sword combo of thirteen timed slashes per caster, ending with a hit that cuts
 * each living entity near and in front of the caster by a share of its maximum health.
 * doSummerSlash builds the whole sequence up front, stores it under the caster's UUID in
 * activeSlashes and fires the first slash at once. onPlayerTick then advances that stored state
 * one slash every SLASH_INTERVAL ticks and drops it after the last. Each slash goes to
 * SakuraEnd.doSlash, and later slashes also add burning in a cone. The final slash writes health
 * directly through several helpers and falls back to a large plain hit if anything throws.
 */
package com.calrevik.shizuku.sa;

import com.calrevik.shizuku.core.AgentHealthMethodHelper;
import com.calrevik.shizuku.core.EntityHelper;
import com.calrevik.shizuku.util.HealthModifyHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import mods.flammpfeil.slashblade.util.KnockBacks;

import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import org.slf4j.Logger;

/**
 * At most one sequence is pending per UUID: a new cast replaces the map entry and restarts from
 * the first slash, discarding the old one's progress.
 */
public class SummerSlash {
	/**
	 * Only used to log the stack trace of a failure in applyPercentageDamage, at debug level.
	 */
	private static final Logger LOGGER = org.slf4j.LoggerFactory.getLogger("shizuku/summerslash");
    
    // 存储所有活跃的斩击任务
    private static final Map<UUID, SummerSlashData> activeSlashes = new ConcurrentHashMap<>();
    
    // 每一帧的间隔时间（tick）
    private static final int SLASH_INTERVAL = 3;
    
    // 伤害系数调整
    private static final float DAMAGE_SCALE = 2.1f;
    
    /**
     * Does nothing on the client, so only the server holds slash state. The list has 3 + 5 + 5 =
     * 13 entries in firing order, at indexes 0-2, 3-7 and 8-12. executeNextSlash relies on this
     * when it starts extra effects at index 8 and ends on index 12.
     */
    public static void doSummerSlash(LivingEntity playerIn) {
        if(playerIn.level().isClientSide()) return;
        
        // 创建斩击序列数据
        List<SlashData> slashes = new ArrayList<>();
        
        // 阶段1：初始斩击，快速试探
        int startColor = 0xFFFF5500;  // 橙色开始
        int endColor = 0xFFFFCC00;     // 渐变到金色
        // Angles -30, 0 and 30 are halved to -15, 0 and 15 degrees. t = 0, 0.5 and 1 steps the
        // colour from orange to gold, and only the middle slash is critical.
        for (int i = 0; i < 3; i++) {
            float angle = -30.0f + (i * 30.0f); // 从-30度到30度
            int color = interpolateColor(startColor, endColor, i / 2.0f);
            float damage = DAMAGE_SCALE;
            slashes.add(new SlashData(angle * 0.5f, color, new Vec3(0, 0.2, 0), 
                true, i == 1, damage));
        }
        
        // 阶段2：强化斩击，火焰爆发
        startColor = 0xFFFFCC00; // 金色开始
        endColor = 0xFFFF55AA;   // 渐变到粉色
        // Angles 0 to 288 in 72-degree steps are scaled by 0.3 to 0, 21.6, 43.2, 64.8 and 86.4.
        // Height rises from 0.3 to 0.9, and damage rises from 1.1 x 2.1 = 2.31 to 1.3 x 2.1 =
        // 2.73.
        for (int i = 0; i < 5; i++) {
            float angle = i * 72.0f; // 圆形斩击
            float height = 0.3f + i * 0.15f;
            int color = interpolateColor(startColor, endColor, i / 4.0f);
            float damage = (1.1f + i * 0.05f) * DAMAGE_SCALE;
            slashes.add(new SlashData(angle * 0.3f, color, new Vec3(0, height, 0), 
                true, i == 2, damage));
        }
        
        // 阶段3：终结斩击，高温爆破
        // 从粉色开始
        int[] colors = {0xFFFF55AA, 0xFFAA55FF, 0xFF55AAFF, 0xFF55FFAA, 0xFFFFFF55};
        // Angles -60 to 60 are halved to -30 to 30 degrees, and heights alternate 0.3 and 0.7.
        // Each colour comes straight from the table with no interpolation, and damage matches the
        // top of phase 2.
        for (int i = 0; i < 5; i++) {
            float angle = -60.0f + (i * 30.0f);
            float height = i % 2 == 0 ? 0.3f : 0.7f;
            int color = colors[i];
            float damage = 2.7299998f;
            slashes.add(new SlashData(angle * 0.5f, color, new Vec3(0, height, 0), 
                true, i == 2, damage));
        }
        
        // 保存到活跃列表
        SummerSlashData slashData = new SummerSlashData(playerIn, slashes);
        // put replaces any sequence still running for this UUID. The first slash then runs in this
        // same call, so currentIndex is already 1 when the tick handler first sees the entry.
        activeSlashes.put(playerIn.getUUID(), slashData);
        
        // 立即执行第一次斩击
        executeNextSlash(slashData);
    }
    
    /**
     * Runs the slash at currentIndex and then advances the index; once the index has passed the
     * end, calling this again changes nothing. The last slash is always passed as not silent,
     * whatever its silent flag says.
     */
    private static void executeNextSlash(SummerSlashData slashData) {
        if (slashData.currentIndex < slashData.slashes.size()) {
            SlashData slash = slashData.slashes.get(slashData.currentIndex);
            LivingEntity player = slashData.player;
            Level level = player.level();
            
            // 执行单次斩击
            boolean isLastSlash = slashData.currentIndex == slashData.slashes.size() - 1;
            
            // 创建单次斩击
            mods.flammpfeil.slashblade.slasharts.SakuraEnd.doSlash(
                player, slash.angle, slash.color, slash.offset, 
                slash.silent && !isLastSlash, slash.critical, 
                slash.damage, KnockBacks.toss
            );
            
            // 在特定时刻应用额外效果
            if (slashData.currentIndex >= 8) {
                // Indexes 8 to 12 are the five phase-3 slashes, so each of them also burns
                // entities in a 6-block cone ahead.
                applySummerEffect(player, level, 6.0f);
            }
            
            // 最后一次斩击的特殊效果
            if (isLastSlash) {
                // 对玩家前方180度范围内的敌人造成最大生命值7.8%的百分比真伤
                applyPercentageDamageToEnemies(player, level, 0.078);
                // Index 12 is the last: after the percentage damage, it plays the glass sound once
                // at the caster's position.
                playGlassBreakSound(player,level);
            }
            
            // Incremented only after the slash and its effects run, so isLastSlash and the index-8
            // check both see the index of the slash being fired.
            slashData.currentIndex++;
        }
    }
    /**
     * Plays only on the server; passing null as the player to playSound sends the sound to every
     * nearby client, the caster included.
     */
    private static void playGlassBreakSound(LivingEntity player, Level level) {
        if (!level.isClientSide()) {
            // 获取玻璃破裂声音事件
            net.minecraft.sounds.SoundEvent glassBreakSound =
                net.minecraftforge.registries.ForgeRegistries.SOUND_EVENTS.getValue(
                    com.calrevik.shizuku.shizuku.GLASS_BREAK_SOUND.getId());
            
            // The registry lookup can return null when it holds no entry for that id, and then no
            // sound plays.
            if (glassBreakSound != null) {
                // 播放玻璃破裂声音
                level.playSound(null,player.getX(),player.getY(),player.getZ(),
                    glassBreakSound,SoundSource.PLAYERS,1.0f,1.0f);
            }
        }
    }
    /**
     * Finds living entities inside the caster's bounding box grown by range whose direction lies
     * within about 45 degrees of the look vector. Each one is set on fire and takes 2.0 to 3.5
     * fire damage.
     */
    private static void applySummerEffect(LivingEntity owner, Level world, float range) {
        Vec3 look = owner.getLookAngle().normalize();
        
        // Collects all targets first and damages them afterwards, so no hurt call happens while
        // the getEntities result is being iterated.
        List<Entity> founds = new ArrayList<>();
        
        // Passing owner as the first argument to getEntities leaves the owner out of the results.
        for (Entity entity : world.getEntities(owner, owner.getBoundingBox().inflate(range))) {
            if (entity instanceof LivingEntity) {
                Vec3 toTarget = entity.position().subtract(owner.position()).normalize();
                double dotProduct = look.dot(toTarget);
                
                // 0.707 is roughly cos 45°, which makes this a 90-degree cone. The dot product
                // uses full 3D vectors, so a target well above or below the look line falls
                // outside the cone. A target at the owner's exact position normalises to a zero
                // vector, gets dot 0 and is skipped.
                if (dotProduct >= 0.707) { // 约90度范围
                    founds.add(entity);
                }
            }
        }
        
        for (Entity found : founds) {
            if (found instanceof LivingEntity target) {
                target.setSecondsOnFire(3); // 3秒燃烧时间
                // Math.random() is in [0, 1), so the damage ranges from 2.0 up to just under 3.5.
                float burnDamage = 2.0f + (float)(Math.random() * 1.5);
                target.hurt(world.damageSources().onFire(), burnDamage);
            }
        }
    }
    
    /**
     * 对玩家前方180度范围内的所有生物造成百分比真伤
     * @param owner 玩家
     * @param world 世界
     * @param percent 百分比（8.8% = 0.088）
     */
    private static void applyPercentageDamageToEnemies(LivingEntity owner, Level world, double percent) {
        // 定义范围
        double range = 6.0; // 可根据需要调整范围
        
        Vec3 look = owner.getLookAngle().normalize();
        List<Entity> targets = new ArrayList<>();
        
        // 检测180度范围内的实体
        for (Entity entity : world.getEntities(owner, owner.getBoundingBox().inflate(range))) {
            if (entity instanceof LivingEntity && entity != owner) {
                LivingEntity target = (LivingEntity) entity;
                Vec3 toTarget = target.position().subtract(owner.position()).normalize();
                // The acos of the dot product gives the angle to the target in degrees. Comparing
                // it to 90 is the same as testing dot >= 0, a half-space in front of the owner. A
                // target at the owner's position has a zero direction, giving dot 0 and angle 90,
                // so it is included.
                double targetAngle = Math.toDegrees(Math.acos(look.dot(toTarget)));
                
                // 检查目标是否在180度范围内（与正前方夹角不超过90度）
                if (targetAngle <= 90.0) {
                    targets.add(target);
                }
            }
        }
        
        // 处理所有目标
        for (Entity target : targets) {
            LivingEntity livingTarget = (LivingEntity) target;
            // Each target is handled on its own. An exception inside applyPercentageDamage is
            // caught there, so one failing target does not stop the rest.
            applyPercentageDamage(livingTarget, owner, world, percent);
        }
    }
    
    /**
     * 检查目标是否是天启相关的受限BOSS
     */
    private static boolean isRestrictedBoss(LivingEntity target) {
        // Any exception, such as getKey returning null for an unregistered type, makes this return
        // false, which sends the target down the normal health path.
        try {
            // 检查实体注册名
            String entityId = net.minecraftforge.registries.ForgeRegistries.ENTITY_TYPES
                .getKey(target.getType()).toString();
            
            // 检查是否是天启相关怪物（可根据实际mod调整）
            if (entityId.contains("apollyon") || entityId.contains("apollon")) {
                // The match is a substring test on the full namespace:path id, so any entity id
                // containing either word counts.
                return true;
            }
            
            // 检查goetyrevelation中的特定类
            try {
                // The class is looked up on every call. If it is absent, the
                // ClassNotFoundException is swallowed and the result stays false.
                Class<?> apollyonHelperClass = Class.forName("z1gned.goetyrevelation.util.ApollyonAbilityHelper");
                if (apollyonHelperClass.isInstance(target)) {
                    return true;
                }
            } catch (ClassNotFoundException e) {
                // 相关mod未加载
            }
            
            return false;
            
        } catch (Exception e) {
            return false;
        }
    }
    
    /**
     * 应用百分比真伤给目标
     */
    private static void applyPercentageDamage(LivingEntity target, LivingEntity attacker, Level world, double percent) {
        // Damage is maxHealth x percent, independent of current health. For example, max 200 at
        // 0.078 gives 15.6, and with 10 health left newHealth becomes max(0, -5.6) = 0.
        try {
            // 获取目标当前的最大生命值和当前生命值
            float currentHealth = target.getHealth();
            float maxHealth = target.getMaxHealth();
            
            // 计算应该造成的实际伤害
            float damage = (float)(maxHealth * percent);
            
            // 计算新的生命值（确保不会小于0）
            float newHealth = currentHealth - damage;
            newHealth = Math.max(0.0f, newHealth);
            
            // 检查是否是天启怪物（受限BOSS）
            boolean isRestricted = isRestrictedBoss(target);
            
            // Restricted targets try three ways to write newHealth in turn, stopping at the first
            // that does not throw. The third way is not guarded, so success is always true after
            // it, and an exception there falls to the outer catch.
            if (isRestricted) {
                // 对于天启怪物，依次尝试多种方式设置血量
                
                // 1. 尝试直接使用天启怪物的专用方法设置血量
                boolean success = false;
                
                // getMethod finds only a public method with that exact name and a single float
                // parameter, whether declared or inherited.
                try {
                    // 尝试revelaionfix$setApollyonHealth方法
                    java.lang.reflect.Method method = target.getClass().getMethod("revelaionfix$setApollyonHealth", float.class);
                    method.setAccessible(true);
                    method.invoke(target, newHealth);
                    success = true;
                } catch (Exception e) {
                    // 方法不存在时继续尝试下一种方式
                }
                
                // 2. 如果上述方法不成功，尝试直接操作EntityDataAccessor
                if (!success) {
                    try {
                        // getDeclaredField searches only the target's runtime class, not its
                        // superclasses. The value is read as a static field through get(null).
                        java.lang.reflect.Field healthAccessorField = target.getClass().getDeclaredField("PIHOPJUBVLOBWXLJBSFVELGVBLEJCWB");
                        healthAccessorField.setAccessible(true);
                        @SuppressWarnings("unchecked")
                        EntityDataAccessor<Float> healthAccessor = (EntityDataAccessor<Float>) healthAccessorField.get(null);
                        target.getEntityData().set(healthAccessor, newHealth);
                        success = true;
                    } catch (Exception e) {
                        // 字段不存在时继续尝试下一种方式
                    }
                }
                
                // 3. 如果直接操作数据失败，尝试使用AgentHealthMethodHelper强制设置
                if (!success) {
                    AgentHealthMethodHelper.forceSetHealth(target, newHealth, maxHealth);
                    success = true;
                }
                
                // This normal hit lands on top of the health already lowered, with its amount
                // capped at 20: a 15.6 share stays 15.6, while a 50 share becomes 20. Whether it
                // takes effect depends on the target's own damage handling.
                if (success && attacker instanceof Player) {
                    // 用玩家攻击的伤害来源造成一次正常伤害
                    net.minecraft.world.damagesource.DamageSource playerDamageSource = ((Player) attacker).damageSources().playerAttack((Player) attacker);
                    
                    float adjustedDamage = Math.min(damage, 20.0f); // 限制单次伤害不超过20
                    target.hurt(playerDamageSource, adjustedDamage);
                    
                    // 设置最后攻击的玩家，使击杀归属于玩家
                    try {
                        // Both lookups use fields declared on LivingEntity itself, and the second
                        // field receives the int 100. Any failure here is ignored and leaves the
                        // earlier hit in place.
                        java.lang.reflect.Field lastHurtByPlayerField = LivingEntity.class.getDeclaredField("f_20888_");
                        lastHurtByPlayerField.setAccessible(true);
                        lastHurtByPlayerField.set(target, attacker);
                        
                        java.lang.reflect.Field lastHurtByPlayerTimeField = LivingEntity.class.getDeclaredField("f_20889_");
                        lastHurtByPlayerTimeField.setAccessible(true);
                        lastHurtByPlayerTimeField.setInt(target, 100);
                    } catch (Exception e) {
                        // 忽略反射失败
                    }
                }
                
                // The message is sent whether or not any write succeeded, and it reports the
                // computed share, not the health actually lost.
                if (attacker instanceof Player) {
                    ((Player) attacker).sendSystemMessage(
                        net.minecraft.network.chat.Component.literal(
                            String.format(" 对 %s 造成了 %.1f (%.1f%%) 百分比真伤！", 
                                target.getDisplayName().getString(), damage, percent * 100.0)
                        )
                    );
                }
            } else {
                // 直接设置血量（绕过伤害计算）
                AgentHealthMethodHelper.forceSetHealth(target, newHealth, maxHealth);
                
                // 多种方式确保血量设置成功
                EntityHelper.forcedSetHealth(target, newHealth);
                
                // 直接设置血量字段（绕过Forge事件）
                target.setHealth(newHealth);
                
                // 通过实体数据修改血量
                HealthModifyHelper.entityDataModify(target, newHealth);
                
                // 尝试遍历所有血量相关字段
                HealthModifyHelper.traversalModify(target, attacker, newHealth);
                
                // 设置相关标签
                HealthModifyHelper.tagModify(target, newHealth);
                
                // 取消无敌状态
                target.setInvulnerable(false);
                
                // 确保实体持久化数据中没有保护标签
                target.getPersistentData().remove("Immortal");
                // Removing a key that is absent does nothing, so these three calls behave the same
                // on any entity.
                target.getPersistentData().remove("Protected");
                target.getPersistentData().remove("Invincible");
                
                // 如果attacker是玩家，发送消息通知
                if (attacker instanceof Player) {
                    ((Player) attacker).sendSystemMessage(
                        net.minecraft.network.chat.Component.literal(
                            String.format(" 对 %s 造成了 %.1f (%.1f%%) 百分比真伤！", 
                                target.getDisplayName().getString(), damage, percent * 100.0)
                        )
                    );
                }
            }
            
        } catch (Exception e) {
            // 异常处理：如果血量设置失败，使用1000点伤害
            System.err.println("[SummerSlash] 应用百分比真伤异常: " + e.getMessage());
            // The stack trace appears only at debug level, while the short message always goes to
            // standard error.
            LOGGER.debug("unexpected error", e);
            
            // 回退方案：使用1000点伤害确保击杀
            if (attacker instanceof Player) {
                // The fallback ignores percent: it is a plain 1000-point hit through hurt, so the
                // target's normal damage handling still applies.
                target.hurt(world.damageSources().playerAttack((Player) attacker), 1000.0f);
            } else {
                target.hurt(world.damageSources().generic(), 1000.0f);
            }
        }
    }
    
    /**
     * Blends each RGB channel linearly and truncates toward zero; the input alpha is ignored and
     * the result is always opaque. Example: 0xFFFF5500 to 0xFFFFCC00 at t = 0.5 keeps R at 255 and
     * B at 0. G becomes 85 + 119 x 0.5 = 144.5, cast to 144 (0x90), giving 0xFFFF9000.
     */
    private static int interpolateColor(int startColor, int endColor, float t) {
        // Clamping keeps each channel between its start and end values, so the shifts below cannot
        // spill into neighbouring channels.
        t = Mth.clamp(t, 0.0f, 1.0f);
        int startR = (startColor >> 16) & 0xFF;
        int startG = (startColor >> 8) & 0xFF;
        int startB = startColor & 0xFF;
        
        int endR = (endColor >> 16) & 0xFF;
        int endG = (endColor >> 8) & 0xFF;
        int endB = endColor & 0xFF;
        
        int r = (int)(startR + (endR - startR) * t);
        int g = (int)(startG + (endG - startG) * t);
        int b = (int)(startB + (endB - startB) * t);
        
        return 0xFF000000 | (r << 16) | (g << 8) | b;
    }
    
    /**
     * Rotates about the vertical axis by angleDegrees and leaves y unchanged. For example, (1, 0,
     * 0) at 90 degrees gives about (0, 0, 1), since Mth.cos of 90 degrees is only close to 0.
     */
    private static Vec3 rotateY(Vec3 vec, float angleDegrees) {
        float angleRad = angleDegrees * ((float)Math.PI / 180F);
        float cos = Mth.cos(angleRad);
        float sin = Mth.sin(angleRad);
        return new Vec3(vec.x * cos - vec.z * sin, vec.y, vec.x * sin + vec.z * cos);
    }
    /**
     * The class must be registered on the Forge event bus for any slash after the first to fire.
     * This runs on the server in the END phase only, so each tick counts once. The counter reaches
     * SLASH_INTERVAL = 3 on every third tick, so the remaining 12 slashes of a cast span 36 ticks.
     */
    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.side.isClient()) {
            return;
        }
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        Player player = event.player;
        UUID uuid = player.getUUID();
        // 处理斩击动画
        SummerSlashData slashData = activeSlashes.get(uuid);
        if (slashData != null) {
            slashData.tickCounter++;
            if (slashData.tickCounter >= SLASH_INTERVAL) {
                slashData.tickCounter = 0;
                executeNextSlash(slashData);
                // 如果完成，移除
                if (slashData.currentIndex >= slashData.slashes.size()) {
                    // The entry is removed in the same tick the final slash fires.
                    activeSlashes.remove(uuid);
                }
            }
        }
    }
    
    /**
     * Drops any pending sequence for the UUID, so its remaining slashes, including the final
     * percentage damage, never run. Unknown UUIDs are ignored.
     */
    public static void clearPlayerState(UUID playerUUID) {
        activeSlashes.remove(playerUUID);
    }
    
    /**
     * Fixed parameters for one slash, passed field by field to SakuraEnd.doSlash. offset carries
     * the height shift, and damage is the per-slash amount.
     */
    private static class SlashData {
        final float angle;
        final int color;
        final Vec3 offset;
        final boolean silent;
        final boolean critical;
        final float damage;
        
        SlashData(float angle, int color, Vec3 offset, boolean silent, boolean critical, float damage) {
            this.angle = angle;
            this.color = color;
            this.offset = offset;
            this.silent = silent;
            this.critical = critical;
            this.damage = damage;
        }
    }
    
    /**
     * Mutable progress of one cast: currentIndex is the next slash to fire, and tickCounter counts
     * ticks since the last one. Only executeNextSlash and onPlayerTick change these fields.
     */
    private static class SummerSlashData {
        final LivingEntity player;
        final List<SlashData> slashes;
        int currentIndex;
        int tickCounter;
        
        SummerSlashData(LivingEntity player, List<SlashData> slashes) {
            this.player = player;
            this.slashes = slashes;
            this.currentIndex = 0;
            this.tickCounter = 0;
        }
    }
}
