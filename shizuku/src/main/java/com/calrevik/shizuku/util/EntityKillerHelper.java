/*
 * Forces game entities to die and leave the world, driving most steps through reflection: each
 * method or field is tried under one or more names, searching up from the entity's runtime class,
 * and every failure is ignored so later steps still run. killEntity stacks repeated damage, health
 * and death calls, field writes and removal calls, then finishes with kill. remove and
 * AsynchronousRemove mark the entity dead and removed; remove moves it far away, and
 * AsynchronousRemove moves non-players and, on a server level, queues a task that removes the
 * entity with direct calls on the server thread. tickDeath starts a background countdown that
 * writes a rising counter into the entity's f_20919_ field every 50 ms, then hands the entity to
 * AsynchronousRemove. killApollyon tries up to three ways to zero the target's health before one
 * large hit, and the only shared state is a concurrent map returned to callers.
 */
package com.calrevik.shizuku.util;

import com.calrevik.shizuku.core.AgentHealthMethodHelper;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.TickTask;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Slime;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 实体秒杀工具类
 */
public class EntityKillerHelper {
    /**
     * Debug logger used by tickDeath, deleteEntity and killApollyon; killEntity, and a failed
     * damage step in killApollyon, also print to standard error.
     */
    private static final Logger LOG = LoggerFactory.getLogger("shizuku/entitykillerhelper");
    /**
     * Keyed by entity UUID with an Integer value; inside this class the map is only created and
     * handed out by getPendingForceRemovals, so any entries come from callers, and
     * ConcurrentHashMap lets scheduler threads and the server thread use it at once.
     */
    private static final Map<UUID, Integer> PENDING_FORCE_REMOVALS = new ConcurrentHashMap<>();

    /**
     * 秒杀实体的方法，通过反射调用Entity的方法
     * @param entity 要秒杀的实体
     * @param player 执行秒杀的玩家，可为null
     */

    public static void killEntity(Entity entity, Player player) {
        // A null entity does nothing; a null player is allowed here and switches which damage
        // source the living branch builds.
        if (entity == null) {
            return;
        }

        // Each reflective helper swallows its own failure, so this catch only sees exceptions from
        // direct calls such as m_21223_, the attribute lookup or building a damage source, and one
        // of those skips every later step, including the removal calls.
        try {

            // Slime 特殊处理
            if (entity instanceof Slime slime) {
                // 尝试调用 m_7839_ 或 setSize 方法
                tryInvokeMethod(slime, new String[]{"m_7839_", "setSize"},
                    new Class<?>[]{int.class, boolean.class}, new Object[]{0, false});

                // 尝试直接设置碰撞箱为0
                setFieldValue(slime, new String[]{"bb", "f_19828_"},
                    new AABB(0, 0, 0, 0, 0, 0));

                // 尝试调用 m_142467_ 或 remove 方法
                tryInvokeMethod(slime, new String[]{"m_142467_", "remove"},
                    new Class<?>[]{Entity.RemovalReason.class}, new Object[]{Entity.RemovalReason.UNLOADED_TO_CHUNK});
            }

            // Slimes also reach this branch after their own steps, since Slime is a LivingEntity.
            // With m_21223_ returning 20, damage is 21; that value feeds every hurt call, the
            // combat record and lastHurt, and is negated to -21 for the setHealth calls.
            if (entity instanceof LivingEntity living) {
                // 伤害值为当前血量加1
                float damage = living.m_21223_() + 1.0f;

                // 尝试直接设置碰撞箱为0
                setFieldValue(living, new String[]{"bb", "f_19828_"},
                    new AABB(0, 0, 0, 0, 0, 0));
                // With a player, each source comes from m_269075_(player) on the player's level,
                // tying the hit to that player; without one, the else branch builds it with
                // m_287172_() from the entity's own level. A fresh source is built for every call.
                if (player != null) {
                    // 尝试调用 m_6469_ 或 hurt 方法
                    tryInvokeMethod(living, new String[]{"m_6469_", "hurt"},
                        new Class<?>[]{DamageSource.class, float.class},
                        new Object[]{player.m_9236_().m_269111_().m_269075_(player),damage});

                    // Health is dropped to 0.5 between two hurt calls, so the next hit of damage
                    // acts on a near-empty value whatever the first call left.
                    tryInvokeMethod(living, new String[]{"m_21153_", "setHealth"},
                        new Class<?>[]{float.class}, new Object[]{0.5f});

                    tryInvokeMethod(living, new String[]{"m_6469_", "hurt"},
                        new Class<?>[]{DamageSource.class, float.class},
                        new Object[]{player.m_9236_().m_269111_().m_269075_(player),damage});


                    // Each repeat is a separate invocation; an exception thrown inside the target
                    // method is swallowed and the sequence continues.
                    tryInvokeMethod(living, new String[]{"m_6469_", "hurt"},
                        new Class<?>[]{DamageSource.class, float.class},
                        new Object[]{player.m_9236_().m_269111_().m_269075_(player),damage});

                    // m_22100_(0.0) is applied to the attribute instance for Attributes.f_22276_
                    // only when m_21051_ returns one; null skips it.
                    AttributeInstance healthAttr =
                        living.m_21051_(Attributes.f_22276_);
                    if (healthAttr != null) {
                        healthAttr.m_22100_(0.0);
                    }

                    // 尝试调用 m_21231_ 或 getCombatTracker 方法
                    Object combatTracker = tryInvokeMethodReturn(entity, new String[]{"m_21231_", "getCombatTracker"},
                        new Class<?>[]{}, new Object[]{});
                    // tryInvokeMethodReturn gives null for a missing method, a failed call or a
                    // null result alike, and the damage record is skipped in all three cases.
                    if (combatTracker != null) {
                        // 尝试调用 m_289194_ 或 recordDamage 方法
                        tryInvokeMethod(combatTracker, new String[]{"m_289194_", "recordDamage"},
                            new Class<?>[]{DamageSource.class, float.class},
                            new Object[]{player.m_9236_().m_269111_().m_269075_(player),damage});
                    }

                    // die runs here and again further down, with setHealth(-damage) and another
                    // hurt call in between.
                    tryInvokeMethod(living, new String[]{"m_6667_", "die"},
                        new Class<?>[]{DamageSource.class}, new Object[]{player.m_9236_().m_269111_().m_269075_(player)});


                    tryInvokeMethod(living, new String[]{"m_21153_", "setHealth"},
                        new Class<?>[]{float.class}, new Object[]{-damage});

                    tryInvokeMethod(living, new String[]{"m_6469_", "hurt"},
                        new Class<?>[]{DamageSource.class, float.class},
                        new Object[]{player.m_9236_().m_269111_().m_269075_(player),damage});

                    // These calls use entity instead of living; both refer to the same object, so
                    // they are plain repeats of the steps above.
                    tryInvokeMethod(entity, new String[]{"m_6667_", "die"},
                        new Class<?>[]{DamageSource.class}, new Object[]{player.m_9236_().m_269111_().m_269075_(player)});

                    tryInvokeMethod(entity, new String[]{"m_21153_", "setHealth"},
                        new Class<?>[]{float.class}, new Object[]{-damage});

                    tryInvokeMethod(entity, new String[]{"m_6469_", "hurt"},
                        new Class<?>[]{DamageSource.class, float.class},
                        new Object[]{player.m_9236_().m_269111_().m_269075_(player),damage});

                    // actuallyHurt, hurtCurrentlyUsedShield and indicateDamage run only where a
                    // method with exactly these parameter types exists on the runtime class or a
                    // superclass; for indicateDamage, reflection widens the float damage to each
                    // double parameter.
                    tryInvokeMethod(entity, new String[]{"m_6475_", "actuallyHurt"},
                        new Class<?>[]{DamageSource.class, float.class},
                        new Object[]{player.m_9236_().m_269111_().m_269075_(player),damage});

                    tryInvokeMethod(entity, new String[]{"m_7909_", "hurtCurrentlyUsedShield"},
                        new Class<?>[]{float.class}, new Object[]{damage});

                    tryInvokeMethod(entity, new String[]{"m_269405_", "indicateDamage"},
                        new Class<?>[]{double.class, double.class}, new Object[]{damage, damage});
                } else {
                    // Without a player, every call uses a source from m_287172_() on the entity's
                    // level, in the same order as the player branch.
                    tryInvokeMethod(living, new String[]{"m_6469_", "hurt"},
                        new Class<?>[]{DamageSource.class, float.class},
                        new Object[]{living.m_9236_().m_269111_().m_287172_(), damage});

                    tryInvokeMethod(living, new String[]{"m_21153_", "setHealth"},
                        new Class<?>[]{float.class}, new Object[]{0.5f});

                    tryInvokeMethod(living, new String[]{"m_6469_", "hurt"},
                        new Class<?>[]{DamageSource.class, float.class},
                        new Object[]{living.m_9236_().m_269111_().m_287172_(), damage});


                    tryInvokeMethod(living, new String[]{"m_6469_", "hurt"},
                        new Class<?>[]{DamageSource.class, float.class},
                        new Object[]{living.m_9236_().m_269111_().m_287172_(), damage});

                    AttributeInstance healthAttr =
                        living.m_21051_(Attributes.f_22276_);
                    if (healthAttr != null) {
                        healthAttr.m_22100_(0.0);
                    }

                    // 尝试调用 m_21231_ 或 getCombatTracker 方法
                    Object combatTracker = tryInvokeMethodReturn(entity, new String[]{"m_21231_", "getCombatTracker"},
                        new Class<?>[]{}, new Object[]{});
                    if (combatTracker != null) {
                        // 尝试调用 m_289194_ 或 recordDamage 方法
                        tryInvokeMethod(combatTracker, new String[]{"m_289194_", "recordDamage"},
                            new Class<?>[]{DamageSource.class, float.class},
                            new Object[]{living.m_9236_().m_269111_().m_287172_(), damage});
                    }

                    tryInvokeMethod(living, new String[]{"m_6667_", "die"},
                        new Class<?>[]{DamageSource.class}, new Object[]{living.m_9236_().m_269111_().m_287172_()});


                    tryInvokeMethod(living, new String[]{"m_21153_", "setHealth"},
                        new Class<?>[]{float.class}, new Object[]{-damage});

                    tryInvokeMethod(living, new String[]{"m_6469_", "hurt"},
                        new Class<?>[]{DamageSource.class, float.class},
                        new Object[]{living.m_9236_().m_269111_().m_287172_(), damage});

                    tryInvokeMethod(entity, new String[]{"m_6667_", "die"},
                        new Class<?>[]{DamageSource.class}, new Object[]{living.m_9236_().m_269111_().m_287172_()});

                    tryInvokeMethod(entity, new String[]{"m_21153_", "setHealth"},
                        new Class<?>[]{float.class}, new Object[]{-damage});

                    tryInvokeMethod(entity, new String[]{"m_6469_", "hurt"},
                        new Class<?>[]{DamageSource.class, float.class},
                        new Object[]{living.m_9236_().m_269111_().m_287172_(), damage});

                    tryInvokeMethod(entity, new String[]{"m_6475_", "actuallyHurt"},
                        new Class<?>[]{DamageSource.class, float.class},
                        new Object[]{living.m_9236_().m_269111_().m_287172_(), damage});

                    tryInvokeMethod(entity, new String[]{"m_7909_", "hurtCurrentlyUsedShield"},
                        new Class<?>[]{float.class}, new Object[]{damage});

                    tryInvokeMethod(entity, new String[]{"m_269405_", "indicateDamage"},
                        new Class<?>[]{double.class, double.class}, new Object[]{damage, damage});
                }


                // 尝试直接设置字段值
                setFieldValue(entity, new String[]{"f_20919_", "deathTime"}, 20);
                // setFieldValue stops at the first class and name that accepts the value, so 20
                // lands in the field found as f_20919_ or deathTime before dead is set to true.
                setFieldValue(entity, new String[]{"f_20890_", "dead"}, true);

                // hurtTime and invulnerableTime go back to 0, and lastHurt takes damage, so an
                // entity at health 20 ends with lastHurt 21.
                setFieldValue(entity, new String[]{"f_20916_", "hurtTime"}, 0);
                setFieldValue(entity, new String[]{"f_19802_", "invulnerableTime"}, 0);
                setFieldValue(entity, new String[]{"f_20898_", "lastHurt"}, damage);
            }
            // 尝试调用 m_6074_ 或 kill 方法
            tryInvokeMethod(entity, new String[]{"m_6074_", "kill"}, new Class<?>[]{}, new Object[]{});

            // m_142467_ is also listed first in the slime call and the setRemoved call below, so
            // if it exists, all three run that same method, here with KILLED.
            tryInvokeMethod(entity, new String[]{"m_142467_", "remove"},
                new Class<?>[]{Entity.RemovalReason.class},
                new Object[]{Entity.RemovalReason.KILLED});

            // 调用 Entity 类的 m_142687_ 方法作为备选方案
            tryInvokeMethod(entity, new String[]{"m_142687_", "remove"},
                new Class<?>[]{Entity.RemovalReason.class},
                new Object[]{Entity.RemovalReason.KILLED});

            // 尝试调用 m_146870_ 或 discard 方法
            tryInvokeMethod(entity, new String[]{"m_146870_", "discard"}, new Class<?>[]{}, new Object[]{});



            // 尝试调用 m_6074_ 或 kill 方法
            tryInvokeMethod(entity, new String[]{"m_6074_", "kill"}, new Class<?>[]{}, new Object[]{});
            // 尝试调用 m_142467_ 或 setRemoved 方法
            tryInvokeMethod(entity, new String[]{"m_142467_", "setRemoved"},
                new Class<?>[]{Entity.RemovalReason.class},
                new Object[]{Entity.RemovalReason.KILLED});

            // Removal is tried a second time in the same order after kill and discard, so a method
            // that failed earlier gets another attempt.
            tryInvokeMethod(entity, new String[]{"m_142467_", "remove"},
                new Class<?>[]{Entity.RemovalReason.class},
                new Object[]{Entity.RemovalReason.KILLED});

            // 尝试调用 m_146870_ 或 discard 方法
            tryInvokeMethod(entity, new String[]{"m_146870_", "discard"}, new Class<?>[]{}, new Object[]{});

            // 尝试设置移除标志
            setFieldValue(entity, new String[]{"f_146795_", "removalReason"},
                Entity.RemovalReason.KILLED);
            // The reason and the removed flag are written as fields whether or not any removal
            // method above was found.
            setFieldValue(entity, new String[]{"f_146801_", "removed"}, true);

            // 额外的秒杀措施
            kill(entity); // 复用已有的kill方法

        } catch (Exception e) {
            // Only the exception message is printed; the stack trace is not kept.
            System.err.println("[EntityKillerHelper] killEntity 异常: " + e.getMessage());
        }
    }

    /**
     * Also callable on its own: applies a single point of damage with a source from the entity's
     * level, then rewrites death fields; non-living entities only get the isAddedToWorld write.
     */
    public static void kill(Entity entity) {
        if (entity instanceof LivingEntity living) {
            tryInvokeMethod(living, new String[]{"m_6469_", "hurt"},
                new Class<?>[]{DamageSource.class, float.class},
                new Object[]{living.m_9236_().m_269111_().m_287172_(), 1.0f});

            tryInvokeMethod(living, new String[]{"m_6475_", "actuallyHurt"},
                new Class<?>[]{DamageSource.class, float.class},
                new Object[]{living.m_9236_().m_269111_().m_287172_(), 1.0f});

            // On each class f_19840_ is tried before dead, while the later true is tried under
            // f_20890_ first, so the two writes for dead can land in different fields.
            setFieldValue(living, new String[]{"f_19840_", "dead"}, false);
            setFieldValue(living, new String[]{"f_20891_", "hurtTime"}, 0);
            setFieldValue(living, new String[]{"f_19802_", "invulnerableTime"}, 0);
            setFieldValue(living, new String[]{"f_20898_", "lastHurt"}, 1.0f);

            setFieldValue(living, new String[]{"f_20958_", "lastDamageSource"}, living.m_9236_().m_269111_().m_287172_());
            // Stores whatever m_7654_() returns on the entity's level; if its type does not fit
            // the field, field.set throws and the write is silently dropped.
            setFieldValue(living, new String[]{"f_20930_", "lastHurtByPlayer"}, living.m_9236_().m_7654_());
            setFieldValue(living, new String[]{"f_19864_", "isSwimming"}, true);

            setFieldValue(living, new String[]{"f_20919_", "deathTime"}, 20);
            setFieldValue(living, new String[]{"f_20890_", "dead"}, true);
        }
        // Only the name isAddedToWorld is tried, for every entity, living or not.
        setFieldValue(entity, new String[]{"isAddedToWorld"}, false);
    }

    /**
     * player must not be null, since its level builds the source. The direct m_6469_ call is
     * unguarded, so an exception from it propagates to the caller and the reflective repeat is
     * skipped.
     */
    public static void AsynchronousAttack(Entity entity, Player player) {
        if (entity instanceof LivingEntity living) {
            living.m_6469_(player.m_9236_().m_269111_().m_269075_(player), Float.POSITIVE_INFINITY);
            // The repeat tries only the readable name hurt, so it does nothing where no method of
            // that name and signature exists.
            tryInvokeMethod(entity,new String[]{"hurt"},
                new Class<?>[]{DamageSource.class,float.class},
                new Object[]{player.m_9236_().m_269111_().m_269075_(player),
                    Float.POSITIVE_INFINITY});
        }
    }

    /**
     * 移除实体
     *
     * @return 是否成功移除
     */
    public static boolean remove(Entity entity, Player player) {

        // The source is built once from the player's level and reused by every step, so player
        // must not be null.
        final DamageSource damageSource = player.m_9236_().m_269111_().m_269075_(player);
        // 设置隐身并取消无敌
        tryInvokeMethod(entity, new String[]{"setInvisible", "m_6842_"},
            new Class<?>[]{boolean.class}, new Object[]{true});

        // Names are tried in order, so the readable name wins whenever both exist.
        tryInvokeMethod(entity, new String[]{"setInvulnerable", "m_20331_"},
            new Class<?>[]{boolean.class}, new Object[]{false});

        // 设置静默和无重力
        tryInvokeMethod(entity, new String[]{"setSilent"},
            new Class<?>[]{boolean.class}, new Object[]{true});

        // setSilent and setNoGravity are tried by readable name only.
        tryInvokeMethod(entity, new String[]{"setNoGravity"},
            new Class<?>[]{boolean.class}, new Object[]{true});

        // 伤害和死亡
        tryInvokeMethod(entity, new String[]{"hurt"},
            new Class<?>[]{DamageSource.class, float.class},
            new Object[]{damageSource, Float.POSITIVE_INFINITY});

        tryInvokeMethod(entity, new String[]{"die"},
            new Class<?>[]{DamageSource.class}, new Object[]{damageSource});

        // A boxed Integer 0 goes to a float parameter; Method.invoke widens it, so health becomes
        // 0.0.
        tryInvokeMethod(entity, new String[]{"setHealth"},
            new Class<?>[]{float.class}, new Object[]{0});

        // 设置死亡时间（20 ticks = 1秒）
        setFieldValue(entity, new String[]{"deathTime"}, 20);

        // 调用kill
        tryInvokeMethod(entity, new String[]{"kill"}, new Class<?>[]{}, new Object[]{});

        // 移动位置
        setEntityPosReflection(entity);

        // 设置不可更新
        setFieldValue(entity, new String[]{"canUpdate"}, false);

        // 移除
        tryInvokeMethod(entity, new String[]{"setRemoved"},
            new Class<?>[]{Entity.RemovalReason.class},
            new Object[]{Entity.RemovalReason.KILLED});

        // setRemoved, remove and discard are each tried by readable name only; a class lacking
        // them is left with just the removalReason and removed field writes.
        tryInvokeMethod(entity, new String[]{"remove"},
            new Class<?>[]{Entity.RemovalReason.class},
            new Object[]{Entity.RemovalReason.KILLED});

        tryInvokeMethod(entity, new String[]{"discard"}, new Class<?>[]{}, new Object[]{});

        // 设置移除原因
        setFieldValue(entity, new String[]{"removalReason"},
            Entity.RemovalReason.KILLED);

        // 设置已移除标志
        setFieldValue(entity, new String[]{"removed"}, true);

        // The result is true in every case, whatever the steps above did.
        return true;
    }

    /**
     * 异步移除实体
     */
    public static void AsynchronousRemove(Entity entity, Player player) {

        // 把非玩家实体移到远处
        if (!(entity instanceof Player)) {
            // Players are never moved; every other entity is sent to -999999 on each axis.
            setEntityPosReflection(entity);
        }

        // 如果实体死亡时间大于19，生成死亡烟雾效果
        if (entity instanceof Mob mob) {
            // f_20919_ is read directly; after a full tickDeath countdown it holds 25, so smoke is
            // spawned when this runs from there.
            if (mob.f_20919_ > 19) {
                generateDeathSmokeEffect(entity);
            }
        }

        if (entity instanceof LivingEntity living) {
            // The killing steps run only while m_21224_() returns false; otherwise the entity goes
            // straight to loot and removal.
            if (!living.m_21224_()) {
                tryInvokeMethod(entity, new String[]{"m_6469_", "hurt"},
                    new Class<?>[]{DamageSource.class, float.class},
                    new Object[]{player.m_9236_().m_269111_().m_269075_(player),Float.MAX_VALUE});
                tryInvokeMethod(entity, new String[]{"m_21153_", "setHealth"},
                    new Class<?>[]{float.class}, new Object[]{0f});
                tryInvokeMethod(entity, new String[]{"m_6667_", "die"},
                    new Class<?>[]{DamageSource.class}, new Object[]{player.m_9236_().m_269111_().m_269075_(player)});
            }
        }

        // dropAllDeathLoot is tried for every entity, living or not, and player must be non-null
        // because its level builds this source.
        tryInvokeMethod(entity, new String[]{"dropAllDeathLoot"},
            new Class<?>[]{DamageSource.class}, new Object[]{player.m_9236_().m_269111_().m_269075_(player)});

        // 设置移除
        tryInvokeMethod(entity, new String[]{"setRemoved"},
            new Class<?>[]{Entity.RemovalReason.class}, new Object[]{Entity.RemovalReason.KILLED});

        tryInvokeMethod(entity, new String[]{"remove"},
            new Class<?>[]{Entity.RemovalReason.class}, new Object[]{Entity.RemovalReason.KILLED});

        tryInvokeMethod(entity, new String[]{"discard"}, new Class<?>[]{}, new Object[]{});

        // The field writes repeat the removal state even when setRemoved, remove and discard were
        // not found.
        setFieldValue(entity, new String[]{"removalReason"}, Entity.RemovalReason.KILLED);
        setFieldValue(entity, new String[]{"removed"}, true);

        // 如果玩家在服务器端，在下一tick执行removeServerLevel
        if (player.m_9236_() instanceof ServerLevel serverLevel) {
            // The task goes to the server of the player's level, so removeServerLevelEntity runs
            // on the server thread after the reflective removal above, not on the calling thread.
            MinecraftServer server = serverLevel.m_7654_();
            // 使用TickTask在下一tick执行
            TickTask task = new TickTask(1, () -> {
                removeServerLevelEntity(entity);
            });
            server.m_6937_(task);
        }
    }

    /**
     * 播放实体死亡音效（目前不做任何事）
     */
    public static void playEntityDeathSound(Entity entity) {
        // Both checks have empty bodies, so a call only reads the entity's level.
        if (entity.m_9236_() instanceof ServerLevel serverLevel) {
            if (entity instanceof Mob) {
            }
        }
    }

    /**
     * 生成死亡烟雾效果
     */
    private static void generateDeathSmokeEffect(Entity entity) {
        // Non-living entities and levels that are not a ServerLevel spawn nothing.
        if (entity instanceof LivingEntity && entity.m_9236_() instanceof ServerLevel serverLevel) {
            AABB boundingBox = entity.m_20191_();
            double volume = (boundingBox.f_82291_ - boundingBox.f_82288_) *
                           (boundingBox.f_82292_ - boundingBox.f_82289_) *
                           (boundingBox.f_82293_ - boundingBox.f_82290_);
            // The count scales with box volume and is clamped to 5..100: a 0.6 by 1.8 by 0.6 box
            // has volume 0.648, times 15 gives 9.72, cast down to 9; a 2 by 2 by 2 box gives 120
            // and is capped at 100.
            int particleCount = (int) Math.min(100, Math.max(5, volume * 15));

            for (int i = 0; i < particleCount; i++) {
                // x and z spread over 1.75 × width around the box centre, while y stays within
                // the box height.
                double x = boundingBox.m_82399_().f_82479_ + (boundingBox.f_82291_ - boundingBox.f_82288_) * 1.75 * (Math.random() - 0.5);
                // y is drawn from the bottom of the box up to its top; for a box 0.6 wide, x and z
                // stay within 0.525 of the centre.
                double y = boundingBox.f_82289_ + (boundingBox.f_82292_ - boundingBox.f_82289_) * Math.random();
                double z = boundingBox.m_82399_().f_82481_ + (boundingBox.f_82293_ - boundingBox.f_82290_) * 1.75 * (Math.random() - 0.5);
                // Each call sends one particle with zero offsets and 0.02 as the last argument.
                serverLevel.m_8767_(ParticleTypes.f_123796_, x, y, z, 1, 0, 0, 0, 0.02);
            }
        }
    }

    /**
     * 启动死亡倒计时，结束后异步移除实体
     */
    public static void tickDeath(Entity entity, Player player) {

        // Non-living entities are ignored entirely.
        if (entity instanceof LivingEntity livingEntity) {


            try {
                playEntityDeathSound(entity);

                // 尝试设置 lastHurtByPlayer 字段
                try {
                    // getDeclaredField on LivingEntity.class finds only fields that LivingEntity
                    // itself declares; each of the two writes fails silently on its own.
                    Field lastHurtByPlayerField = LivingEntity.class.getDeclaredField("f_20888_");
                    lastHurtByPlayerField.setAccessible(true);
                    lastHurtByPlayerField.set(livingEntity, player);
                } catch (Exception ignored) {
                }

                // 设置 lastHurtByPlayerTime
                try {
                    Field lastHurtByPlayerTimeField = LivingEntity.class.getDeclaredField("f_20889_");
                    lastHurtByPlayerTimeField.setAccessible(true);
                    lastHurtByPlayerTimeField.setInt(livingEntity, 0);
                } catch (Exception ignored) {
                }

                // Each call creates its own single-thread scheduler, released only when a run
                // reaches shutdown: at the end of the countdown or after an exception.
                ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
                scheduler.scheduleAtFixedRate(new Runnable() {
                    // The counter lives in the task object and persists across runs: runs 1 to 25
                    // write 1..25, and the 26th run, about 1.3 s after start at 50 ms intervals,
                    // triggers removal.
                    private int deathTime = 1;
                    @Override
                    public void run() {
                        try {
                            // If player is null this throws. The catch below then shuts the
                            // scheduler down, and the entity is never passed to
                            // AsynchronousRemove.
                            MinecraftServer server = player.m_20194_();
                            // The countdown also ends early once m_213877_() returns true for the
                            // entity.
                            if (deathTime <= 25 && !livingEntity.m_213877_()) {
                                if (server != null) {
                                    // Copying into time fixes the value; a lambda reading
                                    // deathTime would see it after the increment below, by the
                                    // time the server thread runs the task.
                                    final int time = deathTime;
                                    server.execute(() -> livingEntity.f_20919_ = time);
                                } else {
                                    // Without a server, the field is written from the scheduler
                                    // thread itself.
                                    livingEntity.f_20919_ = deathTime;
                                }
                                deathTime++;
                            } else {
                                // shutdown stops later runs, but this run still queues the
                                // removal, so AsynchronousRemove is reached once per countdown.
                                scheduler.shutdown();
                                if (server != null) {
                                    server.execute(() -> EntityKillerHelper.AsynchronousRemove(livingEntity, player));
                                } else {
                                    EntityKillerHelper.AsynchronousRemove(livingEntity, player);
                                }
                            }
                        } catch (Exception e) {
                            LOG.debug("unexpected error", e);
                            // Any exception ends the countdown instead of failing again every 50
                            // ms.
                            scheduler.shutdown();
                        }
                    }
                }, 50, 50, TimeUnit.MILLISECONDS);
            } catch (Exception e) {
                // Only exceptions from setup, such as the sound call or scheduling, reach here.
                LOG.debug("unexpected error", e);
            }
        }
    }

    /**
     * Sends the entity to -999999 on each axis by trying position methods and fields by readable
     * name only; missing names are skipped, and the result is true in every case.
     */
    private static boolean setEntityPosReflection(Entity entity) {
        Vec3 pos = new Vec3(-999999, -999999, -999999);


        tryInvokeMethod(entity, new String[]{"moveTo"}, new Class<?>[]{Vec3.class},
            new Object[]{pos});

        // teleportTo gets NaN for all three axes; the later setPos, absMoveTo and setPosRaw calls
        // write the far position again.
        tryInvokeMethod(entity, new String[]{"teleportTo"},
            new Class<?>[]{double.class, double.class, double.class},
            new Object[]{Double.NaN, Double.NaN, Double.NaN});

        setFieldValue(entity, new String[]{"position"}, pos);

        tryInvokeMethod(entity, new String[]{"setPos"},
            new Class<?>[]{Vec3.class}, new Object[]{pos});

        tryInvokeMethod(entity, new String[]{"absMoveTo"},
            new Class<?>[]{double.class, double.class, double.class},
            new Object[]{pos.f_82479_, pos.f_82480_, pos.f_82481_});


        // setOldPosAndRot is tried between absMoveTo and setPosRaw; the previous-position fields
        // are also written directly below.
        tryInvokeMethod(entity, new String[]{"setOldPosAndRot"}, new Class<?>[]{}, new Object[]{});

        tryInvokeMethod(entity, new String[]{"setPosRaw"},
            new Class<?>[]{double.class, double.class, double.class},
            new Object[]{pos.f_82479_, pos.f_82480_, pos.f_82481_});

        // xo, yo, zo and xOld, yOld, zOld all take the new coordinates, so previous and current
        // positions match.
        setFieldValue(entity, new String[]{"xo"}, pos.f_82479_);
        setFieldValue(entity, new String[]{"yo"}, pos.f_82480_);
        setFieldValue(entity, new String[]{"zo"}, pos.f_82481_);
        setFieldValue(entity, new String[]{"xOld"}, pos.f_82479_);
        setFieldValue(entity, new String[]{"yOld"}, pos.f_82480_);
        setFieldValue(entity, new String[]{"zOld"}, pos.f_82481_);

        // Velocity is set to the same vector as the position, -999999 on each axis.
        tryInvokeMethod(entity, new String[]{"setDeltaMovement"},
            new Class<?>[]{Vec3.class}, new Object[]{pos});

        return true;
    }

    /**
     * 移除实体的服务器方法（使用直接调用方式）
     */
    private static boolean removeServerLevelEntity(Entity entity) {
        // These direct calls are not wrapped in a try, so an exception from any of them propagates
        // into the server task running this; f_19794_ stays false during the calls and becomes
        // true at the end.
        entity.f_19794_ = false;
        entity.m_20331_(false);
        entity.m_8127_();
        entity.m_20153_();

        // deleteEntity first removes with DISCARDED; the KILLED calls below then run again on the
        // same entity.
        deleteEntity(entity, entity.m_9236_());

        // Both branches make the same two calls, so the level type does not change the outcome.
        if (entity.m_9236_() instanceof ServerLevel) {
            entity.m_142687_(Entity.RemovalReason.KILLED);
            entity.m_146870_();
        } else {
            entity.m_142687_(Entity.RemovalReason.KILLED);
            entity.m_146870_();
        }

        entity.f_19794_ = true;
        return true;
    }

    /**
     * 删除实体及其乘客的辅助方法（使用直接调用）
     */
    private static boolean deleteEntity(Entity entity, Level level) {
        try {
            // The entity goes first, then each passenger from m_20197_() gets m_142687_(DISCARDED)
            // but not m_146870_().
            entity.m_142687_(Entity.RemovalReason.DISCARDED);
            entity.m_146870_();
            entity.m_20197_().forEach(passenger -> {
                passenger.m_142687_(Entity.RemovalReason.DISCARDED);
            });
        } catch (Exception e) {
            // A failure midway leaves the remaining passengers untouched; true is returned either
            // way.
            LOG.debug("unexpected error", e);
        }
        return true;
    }

    /**
     * Runs m_142687_ with the given reason, then m_146870_(); any failure is swallowed and true is
     * returned regardless.
     */
    private static boolean setRemoved(Entity entity, Entity.RemovalReason reason) {
        try {
            entity.m_142687_(reason);
            entity.m_146870_();
        } catch (Exception e) {
        }
        return true;
    }

    // ==================== 辅助方法 ====================

    /**
     * 尝试调用方法（支持多个方法名）
     */
    private static boolean tryInvokeMethod(Object obj, String[] methodNames,
                                           Class<?>[] paramTypes, Object[] params) {
        // Names are tried in order; a failed lookup or invocation, including an exception raised
        // inside the invoked method, falls through to the next name, and false means none worked.
        // obj must be non-null because getClass is called on it.
        for (String methodName : methodNames) {
            try {
                Method method = findMethod(obj.getClass(), methodName, paramTypes);
                if (method != null) {
                    // setAccessible allows private and protected methods; if access is refused it
                    // throws and the name counts as a miss.
                    method.setAccessible(true);
                    method.invoke(obj, params);
                    return true;
                }
            } catch (Exception e) {
            }
        }
        return false;
    }

    /**
     * 尝试调用方法并返回结果
     */
    private static Object tryInvokeMethodReturn(Object obj, String[] methodNames,
                                                Class<?>[] paramTypes, Object[] params) {
        // Same search as tryInvokeMethod, but returns the invoked method's result; null stands for
        // both a missing method and a failed call.
        for (String methodName : methodNames) {
            try {
                Method method = findMethod(obj.getClass(), methodName, paramTypes);
                if (method != null) {
                    method.setAccessible(true);
                    return method.invoke(obj, params);
                }
            } catch (Exception e) {
            }
        }
        return null;
    }

    /**
     * 尝试设置字段值
     */
    private static boolean setFieldValue(Object obj, String[] fieldNames, Object value) {
        // Walks from the runtime class toward Object, trying every name on each class before
        // moving up, so a subclass field wins over a superclass field of the same name; a value of
        // the wrong type makes field.set throw, which counts as a miss.
        Class<?> clazz = obj.getClass();
        while (clazz != null && clazz != Object.class) {
            for (String fieldName : fieldNames) {
                try {
                    Field field = clazz.getDeclaredField(fieldName);
                    field.setAccessible(true);
                    field.set(obj, value);
                    return true;
                } catch (Exception e) {
                }
            }
            clazz = clazz.getSuperclass();
        }
        return false;
    }

    /**
     * 查找方法（在类层次结构中向上查找）
     */
    private static Method findMethod(Class<?> clazz, String methodName, Class<?>[] paramTypes) {
        // Only methods declared by each class are checked, with parameter types matched exactly;
        // interfaces and Object itself are never searched, and null means no match.
        while (clazz != null && clazz != Object.class) {
            try {
                return clazz.getDeclaredMethod(methodName, paramTypes);
            } catch (NoSuchMethodException e) {
                clazz = clazz.getSuperclass();
            }
        }
        return null;
    }

    /**
     * 秒杀亚波伦的简单方法（尝试多种方法）
     *
     * @param target 目标实体
     * @param attacker 攻击者（玩家）
     * @return 是否成功触发死亡流程
     */
    public static boolean killApollyon(LivingEntity target, Player attacker) {
        // 方法1: 尝试通过 Mixin 方法设置血量
        boolean success = false;

        try {
            // 尝试调用 revelaionfix$setApollyonHealth 方法
            Class<?> entityClass = target.getClass();
            // getMethod finds only a public method, declared or inherited, with this exact name
            // and a float parameter.
            Method setHealthMethod = entityClass.getMethod("revelaionfix$setApollyonHealth", float.class);
            setHealthMethod.setAccessible(true);
            setHealthMethod.invoke(target, 0.0F);
            LOG.debug("✓[SA] 使用 revelaionfix$setApollyonHealth 方法成功设置亚波伦健康值");
            success = true;
        } catch (Exception e) {
            LOG.debug("✗[SA] revelaionfix$setApollyonHealth 方法不存在或调用失败: " + e.getMessage());
        }

        // 方法2: 尝试通过 EntityDataAccessor 设置血量
        if (!success) {
            try {
                Class<?> entityClass = target.getClass();
                // The field is looked up on the runtime class only and read as static via
                // get(null); its value must be an EntityDataAccessor<Float>, through which 0.0 is
                // written with m_20088_().m_135381_.
                Field healthField = entityClass.getDeclaredField("PIHOPJUBVLOBWXLJBSFVELGVBLEJCWB");
                healthField.setAccessible(true);
                @SuppressWarnings("unchecked")
                EntityDataAccessor<Float> healthAccessor = (EntityDataAccessor<Float>) healthField.get(null);
                target.m_20088_().m_135381_(healthAccessor, 0.0F);
                LOG.debug("✓[SA] 使用 EntityDataAccessor 成功设置亚波伦健康值");
                success = true;
            } catch (Exception e) {
                LOG.debug("✗[SA] EntityDataAccessor 方法失败: " + e.getMessage());
            }
        }

        // 方法3: 备用方案 - 使用 AgentHealthMethodHelper
        if (!success) {
            // success becomes true as soon as forceSetHealth returns, without checking its effect,
            // so the damage step below runs whenever this line completes.
            AgentHealthMethodHelper.forceSetHealth(target, 0.0F, 0.0F);
            LOG.debug("✓[SA] 使用 AgentHealthMethodHelper 强制设置亚波伦健康值");
            success = true;
        }

        // 触发死亡流程，让Minecraft自然处理掉落
        if (success) {
            try {
                // 使用 hurt 方法触发伤害（这会触发死亡流程）
                DamageSource playerDamageSource = attacker.m_269291_().m_269075_(attacker);
                target.m_6469_(playerDamageSource, Float.MAX_VALUE);

                // 设置 lastHurtByPlayer 和 lastHurtByPlayerTime
                try {
                    // Both fields are set after the hit inside one try, so a failure on the first
                    // also skips the second, and neither affects the return value.
                    Field lastHurtByPlayerField = LivingEntity.class.getDeclaredField("f_20888_");
                    lastHurtByPlayerField.setAccessible(true);
                    lastHurtByPlayerField.set(target, attacker);

                    Field lastHurtByPlayerTimeField = LivingEntity.class.getDeclaredField("f_20889_");
                    lastHurtByPlayerTimeField.setAccessible(true);
                    lastHurtByPlayerTimeField.setInt(target, 0);
                } catch (Exception ignored) {}

                LOG.debug("✓[SA] 亚波伦血量已改为0，让Minecraft自然处理死亡流程和掉落");
                return true;
            } catch (Exception e) {
                System.err.println("✗[SA] 亚波伦死亡流程触发失败: " + e.getMessage());
                LOG.debug("unexpected error", e);
                return false;
            }
        }

        return false;
    }

    /**
     * Returns the live map itself, not a copy, so changes made by one caller are seen by every
     * other caller.
     */
    public static Map<UUID, Integer> getPendingForceRemovals() {
        return PENDING_FORCE_REMOVALS;
    }
}
