package com.calrevik.shizuku.sa;

import com.calrevik.shizuku.mixin.LivingEntityAccessor;
import com.calrevik.shizuku.network.JudgmentImpactPacket;
import com.calrevik.shizuku.network.PacketHandler;
import com.calrevik.shizuku.network.YmsaForceRemovePacket;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_3222;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.OwnableEntity;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerStartingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.registries.ForgeRegistries;

public class Ymsa {

    /**
     * Only a Player acts, and every other caller gets PASS. The area is a 200-block cube centred
     * on the player, and the player is skipped.
     */
    public static InteractionResult doYmsaSlash(LivingEntity entityIn) {
        Level world = entityIn.m_9236_();

        if (entityIn instanceof Player player) {
            // An Unleashed cast reaches its verdict only through this call (UnleashedJudgment.tick,
            // tick 42), so the verdict lands here; the ymsa combo calls verdictTick itself.
            if (player instanceof ServerPlayer caster && UnleashedJudgment.isCasting(caster)) verdictTick(caster);

            AABB executionArea = new AABB(
                    player.m_20185_() - 100.0, player.m_20186_() - 100.0, player.m_20189_() - 100.0,
                    player.m_20185_() + 100.0, player.m_20186_() + 100.0, player.m_20189_() + 100.0
            );

            world.m_45976_(LivingEntity.class, executionArea).forEach(target -> {
                if (target == player) return;
                // The caster's pets and targets already removed or dying are left alone.
                if (!YmsaLogic.shouldKillPure(false, target instanceof OwnableEntity pet
                        && player.m_20148_().equals(pet.m_21805_()), target.m_213877_(), target.m_21224_())) return;
                // Other players are hit only when the caster allows it (UnleashedJudgment.canDamagePlayers).
                if (target instanceof Player && !(player instanceof ServerPlayer caster
                        && UnleashedJudgment.canDamagePlayers(caster))) return;
                // A target still present when its cleanup runs out is forced out by onServerTick.
                if (!world.f_46443_) CLEANUPS.put(target.m_20148_(), new YmsaLogic.CleanupEntry(player.m_20148_(), CLEANUP_TICKS));
                // The tag is removed before the immunity checks below run.
                if (target.m_19880_().contains("immundamage.void")) {
                    target.m_19880_().remove("immundamage.void");
                }

                DamageSource finalSource = world.m_269111_().m_269341_();

                // If the target is immune to the first source, it tries the second. If it is
                // immune to both, the death is simulated and the target is removed without damage.
                if (target.m_6673_(finalSource)) {
                    if (target.m_6673_(world.m_269111_().m_269264_())) {
                        // 强制掉落死亡物品
                        forceSpawnDeathItems(target, world.m_269111_().m_269264_());
                        sendForceRemove(world, List.of(target));
                        target.m_146870_();
                        return;
                    }
                    finalSource = world.m_269111_().m_269264_();
                }

                // handleDrop reads this flag on LivingDeathEvent, so it is set before the kill.
                target.getPersistentData().m_128379_("YmsaKilled", true);
                // 尝试杀掉目标
                target.f_19802_ = 0;
                target.m_21219_();

                // 凋灵直接处死
                if (target instanceof WitherBoss) {
                    // The WitherBoss has its health set to 0 and m_6074_ called, instead of taking
                    // damage.
                    target.m_21153_(0.0f);
                    target.m_6074_();
                } else {
                    target.m_6469_(finalSource, Float.MAX_VALUE);
                }
            });
            return InteractionResult.SUCCESS;
        }
        return InteractionResult.PASS;
    }
    /**
     * Does something only on a ServerLevel. Experience orbs are spawned only for a Mob with a
     * positive experience value.
     */
    private static void forceSpawnDeathItems(LivingEntity entity, DamageSource source) {
        if (entity.m_9236_() instanceof ServerLevel serverLevel) {
            if (!serverLevel.f_46443_) {
                // 带来死亡模拟效果
                entity.m_6667_(source);
                if (entity instanceof Mob mob) {
                    int experience = mob.m_213860_();
                    if (experience > 0) {
                        ExperienceOrb expOrb = new ExperienceOrb(
                                serverLevel,
                                entity.m_20185_(),
                                entity.m_20186_(),
                                entity.m_20189_(),
                                experience
                        );
                        serverLevel.m_7967_(expOrb);
                    }
                }
            }
        }
    }
    static {
        // This runs when the Ymsa class is first initialised, so deaths before any use of Ymsa are
        // not handled.
        MinecraftForge.EVENT_BUS.register(new Object() {
            @SubscribeEvent
            public void onLivingDeath(LivingDeathEvent event) {
                handleDrop(event);
            }
        });
    }
    private static void handleDrop(LivingDeathEvent event) {
        LivingEntity entity = event.getEntity();
        // The flag is cleared right away, so it applies to one death only. Only a Mob has the
        // field reset.
        if (entity.getPersistentData().m_128471_("YmsaKilled")) {
            entity.getPersistentData().m_128473_("YmsaKilled");
            if (entity instanceof Mob mob) {
                mob.f_19802_ = 0;
            }
        }
    }

    // ==================== Judgment ====================

    /** The YMSA combo's own motion (the ymsa combo state, frames 0 to 90). */
    public static final ResourceLocation MOTION = new ResourceLocation("shizuku", "model/util/ymsa.vmd");

    /** Entity types always judged as bosses, before the config lists are read. */
    public static final TagKey<EntityType<?>> BOSS_TYPES = TagKey.m_203882_(
            Registries.f_256939_, new ResourceLocation("shizuku", "judgment_bosses"));

    /** The Chaos Wither's entity type; its mod is optional. */
    private static final ResourceLocation CHAOS_WITHER = new ResourceLocation("chaoswither", "chaos_wither");

    /** Reach of the judgment: the domain and rift are sent this far, and an Unleashed verdict covers it. */
    private static final double UNLEASHED_RADIUS = 320.0;
    /** Reach of the plain YMSA verdict: the same 100 blocks doYmsaSlash cuts. */
    private static final double SLASH_RADIUS = 100.0;
    /** A judged target gets the 20 ticks of a death animation before it is forced out. */
    private static final int CLEANUP_TICKS = 20;
    /** Set by handleDropsProcessed, so a forced kill does not drop a judged target's loot twice. */
    private static final String DROPS_DONE = "YmsaDropsProcessed";

    /** Judged targets by UUID, with the caster who judged them and the ticks left until cleanup. */
    private static final Map<UUID, YmsaLogic.CleanupEntry> CLEANUPS = new ConcurrentHashMap<>();

    /** Phase 1: the judgment domain forms; an Unleashed cast locks its targets. */
    public static void beginJudgment(ServerPlayer player) {
        PacketHandler.sendToNearby(JudgmentImpactPacket.from(player, 1), player, UNLEASHED_RADIUS);
        if (UnleashedJudgment.isCasting(player)) {
            UnleashedVerdicts.get(player.m_284548_().m_7654_()).lockTargets(player);
        }
    }

    /** Phase 8: the rift opens in front of the caster. */
    public static void openRift(ServerPlayer player) {
        PacketHandler.sendToNearby(JudgmentImpactPacket.from(player, 8), player, UNLEASHED_RADIUS);
    }

    /**
     * Phase 42: the sword falls. Bosses in reach are judged here, before doYmsaSlash cuts the rest.
     * For an Unleashed caster the locked targets land, every judged target is recorded as a verdict
     * and the encounter controllers in the area are finished.
     */
    public static void verdictTick(ServerPlayer player) {
        PacketHandler.sendToNearby(JudgmentImpactPacket.from(player, 42), player, UNLEASHED_RADIUS);
        ServerLevel level = player.m_284548_();
        UUID caster = player.m_20148_();
        boolean unleashed = UnleashedJudgment.isCasting(player) || UnleashedJudgment.holdsEnabledBlade(player);
        AABB area = player.m_20191_().m_82400_(unleashed ? UNLEASHED_RADIUS : SLASH_RADIUS);
        UnleashedVerdicts verdicts = unleashed ? UnleashedVerdicts.get(level.m_7654_()) : null;
        UnleashedVerdicts.Locks locks = null;
        if (unleashed) {
            locks = verdicts.land(player);
            verdicts.includeSimultaneousVerdicts(caster, level, area);
            JudgmentEncounters.collectControllers(level, area, caster, verdicts);
        }
        JudgmentIndex index = new JudgmentIndex(level);
        Set<Entity> targets = index.verdictTargets(area, caster);
        // Locked targets are judged wherever they went since the cast began.
        if (locks != null) {
            for (Entity entity : index.entities) {
                if (!(entity instanceof Player) && locks.matches(entity)) targets.add(entity);
            }
        }
        JudgmentExecution.arm();
        try {
            for (Entity target : targets) {
                boolean boss = target instanceof LivingEntity living ? isUnleashedBoss(living) : JudgmentEncounters.identifies(target);
                if (!boss && (locks == null || !locks.matches(target))) continue;
                if (verdicts != null) verdicts.record(caster, target, boss);
                judge(index, target, player);
            }
        } finally {
            JudgmentExecution.disarm();
        }
    }

    /**
     * Kills one judged target for the caster. A boss with its own handler (BossCompat) is left to
     * it; a target that survives the hit is put to death directly and forced out of the level.
     * Returns true when it was forced out.
     */
    private static boolean judge(JudgmentIndex index, Entity target, ServerPlayer player) {
        CLEANUPS.put(target.m_20148_(), new YmsaLogic.CleanupEntry(player.m_20148_(), CLEANUP_TICKS));
        if (!(target instanceof LivingEntity living)) {
            erase(index, target);
            return true;
        }
        if (BossCompat.trySpecial(living, (class_3222) player)) return false;
        DamageSource source = index.level.m_269111_().m_269075_(player);
        JudgmentExecution.breakInvulnerability(living);
        living.m_6469_(source, Float.MAX_VALUE);
        if (!living.m_6084_()) {
            // Died the ordinary way: the death animation runs and the entity leaves by itself.
            JudgmentEncounters.finishEntity(index.level, living);
            return false;
        }
        if (!living.getPersistentData().m_128471_(DROPS_DONE)) {
            ((LivingEntityAccessor) living).ymsa$dropAllDeathLoot(source);
        }
        erase(index, living);
        BossCompat.postSettle(living);
        return true;
    }

    /**
     * Forces an entity out of its level: the adapter is told first, a living entity is put into its
     * death state, the clients are told to drop it while they still hold it, the entity is discarded and then detached from every index still holding it, and
     * its encounter is finished.
     */
    private static void erase(JudgmentIndex index, Entity entity) {
        JudgmentEncounters.Adapter adapter = JudgmentEncounters.adapter(entity);
        if (adapter != null) adapter.beforeRemoval(index.level, entity);
        if (entity instanceof LivingEntity living) JudgmentExecution.hardKill(living);
        sendForceRemove(index.level, List.of(entity));
        entity.m_146870_();
        index.detach(entity);
        JudgmentEncounters.finishEntity(index.level, entity);
    }

    /** Tells every client in the level to drop entities removed by force; sent before the discard, whose own removal would otherwise reach the client first. */
    private static void sendForceRemove(Level level, Collection<? extends Entity> removed) {
        if (removed.isEmpty() || !(level instanceof ServerLevel server)) return;
        int[] ids = removed.stream().mapToInt(Entity::m_19879_).toArray();
        UUID[] uuids = removed.stream().map(Entity::m_20148_).toArray(UUID[]::new);
        boolean[] kills = new boolean[ids.length];
        java.util.Arrays.fill(kills, true);
        YmsaForceRemovePacket packet = new YmsaForceRemovePacket(ids, uuids, kills);
        for (ServerPlayer player : server.m_6907_()) PacketHandler.sendToPlayer(packet, player);
    }

    /** Bosses as Unleashed Judgment sees them: JudgmentEncounters' boss rules or a BossCompat hook. */
    public static boolean isUnleashedBoss(LivingEntity entity) {
        return JudgmentEncounters.identifies(entity) || BossCompat.hasSpecial(entity);
    }

    public static boolean isChaosWither(Entity entity) {
        return entity != null && CHAOS_WITHER.equals(ForgeRegistries.ENTITY_TYPES.getKey(entity.m_6095_()));
    }

    /** Drops a settled Chaos Wither from its mod's tracker, which would otherwise bring it back. */
    public static void finishChaosEncounter(ServerLevel level, Entity entity) {
        try {
            Field field = Class.forName("net.wzz.chaoswither.event.EventHandle").getDeclaredField("livingEntities");
            field.setAccessible(true);
            if (field.get(null) instanceof Collection<?> tracked) tracked.remove(entity);
        } catch (Exception ignored) {
            // Mod absent or another version.
        }
    }

    /** A queued Chaos Wither spawn is refused while a verdict on one holds near the spawn point. */
    public static boolean blocksChaosSpawn(ServerLevel level, Vec3 pos) {
        return UnleashedVerdicts.get(level.m_7654_()).blocksSpawn(level, CHAOS_WITHER, pos);
    }

    /**
     * A judged target still in its cleanup window, or an entity an active verdict claims, may not
     * join a server level. Players always join.
     */
    public static boolean blocksUnleashedJoin(Entity entity) {
        if (entity instanceof Player || !(entity.m_9236_() instanceof ServerLevel level)) return false;
        if (CLEANUPS.containsKey(entity.m_20148_())) return true;
        MinecraftServer server = level.m_7654_();
        return server != null && server.m_129783_() != null && UnleashedVerdicts.get(server).matches(level, entity);
    }

    /** Called when dropAllDeathLoot returns: marks a judged target's loot as dropped. */
    public static void handleDropsProcessed(LivingEntity entity) {
        if (CLEANUPS.containsKey(entity.m_20148_())) entity.getPersistentData().m_128379_(DROPS_DONE, true);
    }

    /** Forgets the area the caster keeps clear: every cleanup it registered. */
    public static void clearUnleashedArea(UUID caster) {
        YmsaLogic.filterByKiller(CLEANUPS, caster);
    }

    /** Called by SAStateManager on logout and dimension change. */
    public static void clearPlayerState(UUID playerUUID) {
        clearUnleashedArea(playerUUID);
    }

    @SubscribeEvent
    public static void onEntityJoin(EntityJoinLevelEvent event) {
        if (blocksUnleashedJoin(event.getEntity())) event.setCanceled(true);
    }

    /** The Unleashed toggles and use end with the connection; saved verdicts stay for a reconnect. */
    @SubscribeEvent
    public static void onPlayerLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
        UnleashedJudgment.disconnect(event.getEntity().m_20148_());
    }

    /** A cast stays in the level it began in. */
    @SubscribeEvent
    public static void onPlayerChangedDimension(PlayerEvent.PlayerChangedDimensionEvent event) {
        UnleashedJudgment.cancelCast(event.getEntity().m_20148_());
    }

    /** A starting server begins with no Unleashed state and no pending cleanup. */
    @SubscribeEvent
    public static void clearAllSAState(ServerStartingEvent event) {
        UnleashedJudgment.clear();
        CLEANUPS.clear();
    }

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        if (event.phase == TickEvent.Phase.END) onServerTick(event.getServer());
    }

    /**
     * Drives Unleashed casts, forces out judged targets whose cleanup ran out while they are still
     * in a level, and, while verdicts hold, removes every loaded entity they claim.
     */
    public static void onServerTick(MinecraftServer server) {
        UnleashedJudgment.tick(server);
        List<UUID> due = new ArrayList<>();
        CLEANUPS.forEach((id, entry) -> {
            if (entry.ticksLeft <= 1) due.add(id);
        });
        YmsaLogic.tickCleanups(CLEANUPS);
        ServerLevel overworld = server.m_129783_();
        if (overworld == null) return;
        UnleashedVerdicts verdicts = UnleashedVerdicts.get(server);
        boolean active = verdicts.prune(overworld.m_46467_());
        for (ServerLevel level : server.m_129785_()) {
            // A target still alive when its cleanup runs out is forced out; one in its death
            // animation is left to finish it.
            List<Entity> stale = new ArrayList<>();
            for (UUID id : due) {
                Entity entity = level.m_8791_(id);
                if (entity != null && entity.m_6084_() && !(entity instanceof Player)) stale.add(entity);
            }
            JudgmentIndex index = null;
            if (active && verdicts.hasLoadedMatch(level)) {
                index = new JudgmentIndex(level);
                for (Entity entity : index.entities) {
                    if (!stale.contains(entity) && verdicts.matches(level, entity)) stale.add(entity);
                }
            }
            if (stale.isEmpty()) continue;
            if (index == null) index = new JudgmentIndex(level);
            for (Entity entity : stale) erase(index, entity);
        }
    }
}
