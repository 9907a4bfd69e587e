// Stand-in for Forge's event factory and hooks: the fire points the stand-in game calls where the real
// game fires Forge events. Each returns what the caller needs to go on (cancelled, changed amount).
package net.minecraftforge.event;

import java.util.Collection;
import java.util.function.BooleanSupplier;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BaseSpawner;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.EntityLeaveLevelEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingConversionEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.living.MobEffectEvent;
import net.minecraftforge.event.entity.living.MobSpawnEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.fml.LogicalSide;

public final class ForgeEventFactory {
    private ForgeEventFactory() {}

    private static boolean post(Event e) { return MinecraftForge.EVENT_BUS.post(e); }

    /** @return false when a listener cancelled the attack. */
    public static boolean onLivingAttack(LivingEntity entity, DamageSource source, float amount) {
        // Posted for players too, unlike Forge's hook, which returns true for any player without
        // posting the event.
        return !post(new LivingAttackEvent(entity, source, amount));
    }

    /** @return the damage left for armor and absorption; 0 when cancelled. */
    public static float onLivingHurt(LivingEntity entity, DamageSource source, float amount) {
        LivingHurtEvent e = new LivingHurtEvent(entity, source, amount);
        return post(e) ? 0 : e.getAmount();
    }

    /** @return the damage taken from health; 0 when cancelled. */
    public static float onLivingDamage(LivingEntity entity, DamageSource source, float amount) {
        LivingDamageEvent e = new LivingDamageEvent(entity, source, amount);
        return post(e) ? 0 : e.getAmount();
    }

    /** @return true when a listener cancelled the death. */
    public static boolean onLivingDeath(LivingEntity entity, DamageSource source) { return post(new LivingDeathEvent(entity, source)); }

    /** @return true when a listener cancelled the drops. */
    public static boolean onLivingDrops(LivingEntity entity, DamageSource source, Collection<ItemEntity> drops, int looting, boolean recentlyHit) {
        return post(new LivingDropsEvent(entity, source, drops, looting, recentlyHit));
    }

    /** @return true when a listener cancelled the join. */
    public static boolean onEntityJoinLevel(Entity entity, Level level, boolean loadedFromDisk) {
        return post(new EntityJoinLevelEvent(entity, level, loadedFromDisk));
    }

    public static void onEntityLeaveLevel(Entity entity, Level level) { post(new EntityLeaveLevelEvent(entity, level)); }

    /** False when a listener denies the effect. */
    public static boolean onMobEffectApplicable(LivingEntity entity, MobEffectInstance instance) {
        MobEffectEvent.Applicable event = new MobEffectEvent.Applicable(entity, instance);
        post(event);
        // Only DENY gives false, so ALLOW and DEFAULT both give true; in Forge, ALLOW also applies
        // the effect without the game's own applicability check, which a caller here cannot tell
        // apart.
        return event.getResult() != Event.Result.DENY;
    }

    public static void onMobEffectAdded(LivingEntity entity, MobEffectInstance old, MobEffectInstance added, Entity source) {
        post(new MobEffectEvent.Added(entity, old, added, source));
    }

    public static void onLivingConvert(LivingEntity entity, LivingEntity outcome) { post(new LivingConversionEvent.Post(entity, outcome)); }

    /** The caller skips finalizeSpawn when cancelled and drops the mob when isSpawnCancelled. */
    public static MobSpawnEvent.FinalizeSpawn onFinalizeSpawn(Mob mob, ServerLevel level, BaseSpawner spawner) {
        MobSpawnEvent.FinalizeSpawn e = new MobSpawnEvent.FinalizeSpawn(mob, level, mob.m_20185_(), mob.m_20186_(), mob.m_20189_(), spawner);
        post(e);
        return e;
    }

    /** @return true when a listener cancelled the use. */
    public static boolean onRightClickItem(Player player, InteractionHand hand) { return post(new PlayerInteractEvent.RightClickItem(player, hand)); }

    /** @return true when a listener cancelled the use. */
    public static boolean onRightClickBlock(Player player, InteractionHand hand, BlockPos pos, Direction face) {
        // Only a cancelled flag comes back, whereas Forge's hook returns the event itself so
        // callers can read its separate block-use and item-use results.
        return post(new PlayerInteractEvent.RightClickBlock(player, hand, pos, face));
    }

    public static void firePlayerLoggedIn(Player player) { post(new PlayerEvent.PlayerLoggedInEvent(player)); }

    public static void firePlayerLoggedOut(Player player) { post(new PlayerEvent.PlayerLoggedOutEvent(player)); }

    public static void firePlayerChangedDimensionEvent(Player player, ResourceKey<Level> from, ResourceKey<Level> to) {
        post(new PlayerEvent.PlayerChangedDimensionEvent(player, from, to));
    }

    public static void onPreServerTick(BooleanSupplier haveTime, MinecraftServer server) { post(new TickEvent.ServerTickEvent(TickEvent.Phase.START, haveTime, server)); }

    public static void onPostServerTick(BooleanSupplier haveTime, MinecraftServer server) { post(new TickEvent.ServerTickEvent(TickEvent.Phase.END, haveTime, server)); }

    public static void onPreLevelTick(Level level) { post(new TickEvent.LevelTickEvent(side(level), TickEvent.Phase.START, level)); }

    public static void onPostLevelTick(Level level) { post(new TickEvent.LevelTickEvent(side(level), TickEvent.Phase.END, level)); }

    public static void onPlayerPreTick(Player player) { post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, player)); }

    public static void onPlayerPostTick(Player player) { post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, player)); }

    private static LogicalSide side(Level level) { return level.m_5776_() ? LogicalSide.CLIENT : LogicalSide.SERVER; }
}
