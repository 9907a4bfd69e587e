/*
 * Resolves field offsets once at class load and writes health, invulnerability, death and
 * tick-count state directly into entity memory. supported() gates the health write, which goes
 * through the entity's synched data map rather than a plain field. hardKill and fakeDeathState run
 * those writes in the same order and finish with a full fence. Arming is delegated to
 * JudgmentBridge.
 */
package com.calrevik.shizuku.sa;

import com.calrevik.shizuku.core.JudgmentBridge;
import com.calrevik.shizuku.core.UnsafeAccess;
import com.calrevik.shizuku.mixin.LivingEntityAccessor;

import java.lang.reflect.Method;

import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

/**
 * Low-level field writes that set an entity's health, invulnerability and
 * death state through Unsafe offsets instead of the normal entity API.
 */
public final class JudgmentExecution {

    /**
     * Each offset is looked up under two field names and resolved once during class
     * initialization; supported() requires a non-negative value for the offsets it checks.
     */
    private static final long OFF_DEAD              = UnsafeAccess.offsetOf(LivingEntity.class, "dead", "f_20890_");
    private static final long OFF_DEATH_TIME        = UnsafeAccess.offsetOf(LivingEntity.class, "deathTime", "f_20919_");
    private static final long OFF_HURT_TIME         = UnsafeAccess.offsetOf(LivingEntity.class, "hurtTime", "f_20916_");
    private static final long OFF_HURT_DURATION     = UnsafeAccess.offsetOf(LivingEntity.class, "hurtDuration", "f_20917_");
    private static final long OFF_INVULNERABLE_TIME = UnsafeAccess.offsetOf(Entity.class, "invulnerableTime", "f_19802_");
    private static final long OFF_INVULNERABLE      = UnsafeAccess.offsetOf(Entity.class, "invulnerable", "f_19840_");
    private static final long OFF_REMOVAL_REASON    = UnsafeAccess.offsetOf(Entity.class, "removalReason", "f_146795_");
    private static final long OFF_TICK_COUNT        = UnsafeAccess.offsetOf(Entity.class, "tickCount", "f_19797_");

    private static final long OFF_ITEMS_BY_ID = UnsafeAccess.offsetOf(SynchedEntityData.class, "itemsById", "f_135345_");
    /**
     * The nested DataItem class is found by name, and any failure leaves -1, which makes
     * supported() false.
     */
    private static final long OFF_DATA_VALUE  = resolveDataItemValueOffset();
    /**
     * Null on any failure, which also makes supported() false; writeHealthDirect invokes the map
     * lookup through it.
     */
    private static final Method INT_MAP_GET   = resolveIntMapGet();

    private JudgmentExecution() {}

    private static long resolveDataItemValueOffset() {
        try {
            Class<?> dataItemClass = Class.forName("net.minecraft.network.syncher.SynchedEntityData$DataItem");
            return UnsafeAccess.offsetOf(dataItemClass, "value", "f_135391_");
        } catch (Throwable ignored) {
            return -1L;
        }
    }

    private static java.lang.reflect.Method resolveIntMapGet() {
        try {
            Class<?> intMapClass = Class.forName("it.unimi.dsi.fastutil.ints.Int2ObjectMap");
            return intMapClass.getMethod("get", int.class);
        } catch (Throwable ignored) {
            return null;
        }
    }

    /**
     * Only OFF_DEAD, OFF_ITEMS_BY_ID and OFF_DATA_VALUE among the offsets, plus the lookup method,
     * decide this result.
     */
    public static boolean supported() {
        return UnsafeAccess.available()
            && OFF_DEAD >= 0L && OFF_ITEMS_BY_ID >= 0L && OFF_DATA_VALUE >= 0L
            && INT_MAP_GET != null;
    }

    /**
     * A diagnostic line listing Unsafe availability, each offset as resolved and the bridge's own
     * description.
     */
    public static String describe() {
        return "unsafe=" + UnsafeAccess.available()
            + " dead=" + OFF_DEAD
            + " deathTime=" + OFF_DEATH_TIME
            + " hurtTime=" + OFF_HURT_TIME
            + " invulnTime=" + OFF_INVULNERABLE_TIME
            + " invuln=" + OFF_INVULNERABLE
            + " removal=" + OFF_REMOVAL_REASON
            + " itemsById=" + OFF_ITEMS_BY_ID
            + " dataValue=" + OFF_DATA_VALUE
            + " bridge[" + JudgmentBridge.describe() + "]";
    }

    /** Directly rewrite the entity's SynchedEntityData HP item, bypassing
     *  {@code setHealth}. Returns true if the write landed. */
    public static boolean writeHealthDirect(LivingEntity target, float newHp) {
        if (target == null || !supported()) return false;
        try {
            SynchedEntityData data = target.m_20088_();
            // The items map is read straight from the SynchedEntityData instance by offset; a null
            // map means there is nothing to write.
            Object itemsById = UnsafeAccess.getObject(data, OFF_ITEMS_BY_ID);
            if (itemsById == null) return false;
            EntityDataAccessor<Float> healthId = LivingEntityAccessor.ymsa$getDataHealthId();
            // The health entry is looked up by the accessor's numeric id from m_135015_; a missing
            // entry returns false.
            Object dataItem = INT_MAP_GET.invoke(itemsById, healthId.m_135015_());
            if (dataItem == null) return false;
            // The data item's value field holds a boxed Float.
            boolean ok = UnsafeAccess.setObject(dataItem, OFF_DATA_VALUE, newHp);
            // The full fence orders this store before any later memory access by the thread.
            UnsafeAccess.fullFence();
            return ok;
        } catch (Throwable ignored) {
            return false;
        }
    }

    /** Zero out every Entity/LivingEntity invulnerability counter. */
    public static void breakInvulnerability(LivingEntity target) {
        if (target == null) return;
        // All four writes are plain stores; the store fence afterwards orders them before any
        // later store.
        UnsafeAccess.setInt(target, OFF_INVULNERABLE_TIME, 0);
        UnsafeAccess.setInt(target, OFF_HURT_TIME, 0);
        UnsafeAccess.setInt(target, OFF_HURT_DURATION, 0);
        UnsafeAccess.setBoolean(target, OFF_INVULNERABLE, false);
        UnsafeAccess.storeFence();
    }

    /** Write HP 0 and flip dead/deathTime/removalReason WITHOUT touching setHealth. */
    public static boolean hardKill(LivingEntity target) {
        if (target == null) return false;
        // The health result is kept, but breakInvulnerability and the field writes after it run
        // whether or not it succeeded.
        boolean hpApplied = writeHealthDirect(target, 0.0f);
        breakInvulnerability(target);
        boolean deadApplied = UnsafeAccess.setBoolean(target, OFF_DEAD, true);
        UnsafeAccess.setInt(target, OFF_DEATH_TIME, 20);
        UnsafeAccess.setObject(target, OFF_REMOVAL_REASON, Entity.RemovalReason.KILLED);
        UnsafeAccess.fullFence();
        // Returns true when either the health write or the dead-flag write reports success. For
        // example, an unsupported health write plus a successful dead write still returns true.
        return hpApplied || deadApplied;
    }

    /** Like {@link #hardKill} but leaves the removal reason untouched:
     *  writes HP 0, strips invulnerability and marks the entity dead. */
    public static boolean fakeDeathState(LivingEntity target) {
        if (target == null) return false;
        // Every write result is ignored here, so any non-null target yields true.
        writeHealthDirect(target, 0.0f);
        breakInvulnerability(target);
        UnsafeAccess.setBoolean(target, OFF_DEAD, true);
        UnsafeAccess.setInt(target, OFF_DEATH_TIME, 20);
        UnsafeAccess.fullFence();
        return true;
    }

    public static void ageOut(LivingEntity target, int targetTickCount) {
        if (target == null) return;
        // Stores exactly the given value with no range check, so a negative count is written as
        // given.
        UnsafeAccess.setInt(target, OFF_TICK_COUNT, targetTickCount);
        UnsafeAccess.storeFence();
    }

    /**
     * The arming state lives in JudgmentBridge; this method and the two after it only forward to
     * it.
     */
    public static void arm() { JudgmentBridge.arm(true); }

    public static void disarm() { JudgmentBridge.arm(false); }

    public static boolean armed() { return JudgmentBridge.armed(); }
}
