/*
 * Keeps a world-saved record of which entities each caster has passed a verdict on, and answers
 * whether a given entity, a spawn or a loaded level is still covered by one. Verdict entries are
 * indexed by target UUID, and boss entries are also indexed by dimension so that nearby same-type
 * entities and spawns can be claimed; each entry expires once its age in overworld game ticks
 * reaches the configured retention. A separate per-caster compound tracks a cast in progress:
 * beginCast resets it, advance raises its age, lockTargets snapshots nearby bosses and encounter
 * entities, followConversion carries locks over to converted entities, and land turns the locks
 * into verdict entries. Both structures are saved in the overworld's data storage, and the
 * dimension index is rebuilt on load.
 */
package com.calrevik.shizuku.sa;

import com.calrevik.shizuku.mixin.ChunkMapAccessor;
import com.calrevik.shizuku.mixin.EntityLookupAccessor;
import com.calrevik.shizuku.mixin.EntityManagerAccessor;
import com.calrevik.shizuku.mixin.EntityTickListAccessor;
import com.calrevik.shizuku.mixin.JudgmentProjectileAccessor;
import com.calrevik.shizuku.mixin.ServerLevelAccessor;
import com.calrevik.shizuku.mixin.TrackedEntityAccessor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.OwnableEntity;
import net.minecraft.world.entity.TraceableEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.entity.EntitySectionStorage;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.entity.PartEntity;
import net.minecraftforge.registries.ForgeRegistries;

final class UnleashedVerdicts extends SavedData {

    /**
     * One verdict: the caster, the targeted entity or controller UUID, its dimension and registry
     * type key, its position when recorded, the overworld game tick it was recorded at, and
     * whether it also goes into the dimension index.
     */
    private record Target(UUID caster, UUID uuid, ResourceLocation dimension, ResourceLocation type,
                          Vec3 position, long start, boolean boss) {
    }

    /**
     * Keyed by target UUID. add keeps at most one entry per caster in each list, so a repeated
     * verdict refreshes the start tick instead of stacking.
     */
    private final Map<UUID, List<Target>> targets = new HashMap<>();
    /**
     * Boss entries only, keyed by dimension id and deduplicated by caster and target; blocksSpawn
     * and matches scan these for proximity. This map is not saved: load rebuilds it by replaying
     * add.
     */
    private final Map<ResourceLocation, List<Target>> encounters = new HashMap<>();

    private void add(Target target) {
        List<Target> owners = targets.computeIfAbsent(target.uuid, id -> new ArrayList<>());
        owners.removeIf(t -> t.caster.equals(target.caster));
        owners.add(target);
        // The same Target instance goes into both maps, so removeIf with one predicate clears it
        // from both.
        if (target.boss) {
            List<Target> area = encounters.computeIfAbsent(target.dimension, id -> new ArrayList<>());
            area.removeIf(t -> t.caster.equals(target.caster) && t.uuid.equals(target.uuid));
            area.add(target);
        }
    }

    /**
     * Lets a caster share verdicts that another caster landed on this exact tick inside the given
     * box, for example two players landing together. Targets this caster already owns are skipped,
     * so their start tick is not reset.
     */
    void includeSimultaneousVerdicts(UUID caster, ServerLevel level, AABB area) {
        long now = level.m_7654_().m_129783_().m_46467_();
        for (List<Target> owners : targets.values()) {
            if (owners.stream().anyMatch(existing -> existing.caster.equals(caster))) {
                continue;
            }
            // Only the newest owner's position and start are checked: add appends, so the last
            // entry is the latest, and only same-tick entries qualify.
            Target t = owners.get(owners.size() - 1);
            if (t.start == now && t.dimension.equals(level.m_46472_().m_135782_())
                    && area.m_82390_(t.position)) {
                add(new Target(caster, t.uuid, t.dimension, t.type, t.position,
                        now, t.boss));
                m_77762_();
            }
        }
    }

    /**
     * Stored in the overworld's data storage whichever dimension the caller is in, so one instance
     * covers all dimensions. It is created empty when no save exists.
     */
    static UnleashedVerdicts get(MinecraftServer server) {
        return server.m_129783_().m_8895_().m_164861_(
                UnleashedVerdicts::load, UnleashedVerdicts::new, "shizuku_unleashed_verdicts");
    }

    /**
     * Records a verdict on a live entity and also on whatever controls it: its encounter link and,
     * for bosses, the UUID saved as its spawn source. Later matches checks can then claim entities
     * that share either link. Entities whose type has no registry key are ignored.
     */
    void record(UUID caster, Entity entity, boolean boss) {
        ServerLevel level = (ServerLevel) entity.m_9236_();
        ResourceLocation type = ForgeRegistries.ENTITY_TYPES.getKey(entity.m_6095_());
        if (type == null) {
            return;
        }
        add(new Target(caster, entity.m_20148_(), level.m_46472_().m_135782_(),
                type, entity.m_20182_(), level.m_7654_().m_129783_().m_46467_(), boss));
        UUID encounter = JudgmentEncounters.link(entity, entity.getPersistentData());
        if (encounter != null) {
            recordController(caster, level, encounter, entity.m_20182_());
        }
        if (boss && entity.getPersistentData().m_128403_("shizuku:spawn_source")) {
            recordController(caster, level, entity.getPersistentData().m_128342_("shizuku:spawn_source"),
                    entity.m_20182_());
        }
        m_77762_();
    }

    /**
     * Controller entries are never bosses, so they never enter the dimension index; they only make
     * active() true for their id. The same-tick check skips redundant writes, while an older entry
     * by this caster is replaced with a fresh start.
     */
    void recordController(UUID caster, ServerLevel level, UUID id, Vec3 location) {
        long now = level.m_7654_().m_129783_().m_46467_();
        if (targets.getOrDefault(id, List.of()).stream()
                .noneMatch(t -> t.caster.equals(caster) && t.start == now)) {
            add(new Target(caster, id, level.m_46472_().m_135782_(),
                    new ResourceLocation("shizuku", "controller"), location, now, false));
            m_77762_();
        }
    }

    /**
     * Drops both the in-progress cast and every verdict this caster owns. Verdicts by other
     * casters on the same targets stay.
     */
    void clearCaster(UUID caster) {
        endCast(caster);
        removeIf(t -> t.caster.equals(caster));
    }

    /**
     * Expires entries whose age is at least RETENTION ticks: with a retention of 600, an entry
     * started at tick 1000 is removed at tick 1600. Returns whether anything is left, so a caller
     * can stop pruning once the data is empty.
     */
    boolean prune(long now) {
        removeIf(t -> now - t.start >= JudgmentConfig.RETENTION.get());
        return !targets.isEmpty();
    }

    /**
     * The dimension index is swept, and the save marked dirty, only when the target map changed,
     * so a prune that removes nothing causes no disk write.
     */
    private void removeIf(Predicate<Target> test) {
        boolean changed = false;
        for (List<Target> owners : targets.values()) {
            changed |= owners.removeIf(test);
        }
        if (!changed) {
            return;
        }
        targets.values().removeIf(List::isEmpty);
        for (List<Target> area : encounters.values()) {
            area.removeIf(test);
        }
        encounters.values().removeIf(List::isEmpty);
        m_77762_();
    }

    /**
     * Distances are compared squared. With RADIUS 32, a spawn 30 blocks away gives 900 ≤ 1024 and
     * is blocked, while one 33 blocks away gives 1089 and is not.
     */
    boolean blocksSpawn(ServerLevel level, ResourceLocation type, Vec3 position) {
        long now = level.m_7654_().m_129783_().m_46467_();
        return encounters.getOrDefault(level.m_46472_().m_135782_(), List.of()).stream()
                .anyMatch(t -> t.type.equals(type)
                        && now - t.start < JudgmentConfig.RETENTION.get()
                        && t.position.m_82557_(position) <= JudgmentConfig.RADIUS.get()
                        * JudgmentConfig.RADIUS.get());
    }

    /**
     * Checks in order the entity's own UUID or its owner's, its encounter link, its spawn source
     * and then, for living entities, the nearby boss entries. Players are never matched, and items
     * are judged only by JudgmentEncounters.blockedItem.
     */
    boolean matches(ServerLevel level, Entity entity) {
        if (targets.isEmpty() || entity instanceof Player) {
            return false;
        }
        if (entity instanceof ItemEntity drop) {
            return JudgmentEncounters.blockedItem(level, drop.m_32055_());
        }
        // Owner resolution takes the first interface that applies. A traceable entity whose owner
        // is not loaded keeps a null owner.
        UUID owner = null;
        if (entity instanceof PartEntity<?> part) {
            owner = part.getParent().m_20148_();
        } else if (entity instanceof JudgmentProjectileAccessor projectile) {
            owner = projectile.shizuku$ownerUUID();
        } else if (entity instanceof OwnableEntity ownable) {
            owner = ownable.m_21805_();
        } else if (entity instanceof TraceableEntity traceable) {
            Entity parent = traceable.m_19749_();
            if (parent != null) {
                owner = parent.m_20148_();
            }
        }
        long now = level.m_7654_().m_129783_().m_46467_();
        if (active(entity.m_20148_(), now) || owner != null && active(owner, now)) {
            return true;
        }
        CompoundTag tag = entity.getPersistentData();
        UUID encounter = JudgmentEncounters.link(entity, tag);
        if (encounter != null && active(encounter, now)) {
            return true;
        }
        if (tag.m_128403_("shizuku:spawn_source")
                && active(tag.m_128342_("shizuku:spawn_source"), now)) {
            return true;
        }
        if (!(entity instanceof LivingEntity living)) {
            return false;
        }
        // Nearby boss encounters also claim same-type entities and, shortly after the verdict, any new boss phase.
        ResourceLocation type = ForgeRegistries.ENTITY_TYPES.getKey(entity.m_6095_());
        for (Target location : encounters.getOrDefault(level.m_46472_().m_135782_(), List.of())) {
            long age = now - location.start;
            // The caster check keeps a caster's own pets and projectiles from being claimed by
            // that caster's verdict; with a null owner the check always passes. A boss of a
            // different type, such as a next phase, is claimed only within PHASE_WINDOW ticks of
            // the verdict.
            if (age < JudgmentConfig.RETENTION.get()
                    && !location.caster.equals(owner) && type != null
                    && !(location.position.m_82557_(entity.m_20182_())
                    > JudgmentConfig.RADIUS.get() * JudgmentConfig.RADIUS.get())
                    && (location.type.equals(type)
                    || age <= JudgmentConfig.PHASE_WINDOW.get()
                    && Ymsa.isUnleashedBoss(living))) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when any caster's entry on this id is younger than RETENTION, even if prune has not yet
     * removed stale entries.
     */
    boolean active(UUID id, long now) {
        List<Target> owners = targets.get(id);
        return owners != null && owners.stream().anyMatch(
                t -> now - t.start < JudgmentConfig.RETENTION.get());
    }

    // Scans every entity store of the level, since some entities are only present in one of them.
    boolean hasLoadedMatch(ServerLevel level) {
        // Returns on the first match, so the cost depends on how early a matching entity turns up.
        // An entity held in several stores may be checked more than once.
        ServerLevelAccessor world = (ServerLevelAccessor) level;
        EntityManagerAccessor manager = (EntityManagerAccessor) world.ymsa$getEntityManager();
        EntityLookupAccessor lookup = (EntityLookupAccessor) manager.ymsa$getVisibleEntityStorage();
        for (Entity entity : lookup.ymsa$getById().values()) {
            if (matches(level, entity)) {
                return true;
            }
        }
        for (Entity entity : lookup.ymsa$getByUuid().values()) {
            if (matches(level, entity)) {
                return true;
            }
        }
        EntityTickListAccessor ticking = (EntityTickListAccessor) world.ymsa$getEntityTickList();
        for (Entity entity : ticking.ymsa$getActive().values()) {
            if (matches(level, entity)) {
                return true;
            }
        }
        ChunkMapAccessor chunks = (ChunkMapAccessor) level.m_7726_().f_8325_;
        for (Object record : chunks.ymsa$getEntityMap().values()) {
            if (matches(level,
                    ((TrackedEntityAccessor) record).shizuku$entity())) {
                return true;
            }
        }
        for (Entity part : level.getPartEntities()) {
            if (matches(level, part)) {
                return true;
            }
        }
        EntitySectionStorage<Entity> storage = manager.ymsa$getSectionStorage();
        for (long chunk : storage.m_156857_()) {
            if (storage.m_156888_(chunk)
                    .flatMap(section -> section.m_156845_())
                    .anyMatch(member -> matches(level, member))) {
                return true;
            }
        }
        return false;
    }

    /**
     * One compound per caster, keyed by the caster UUID string, holding Blade (UUID), Age (int)
     * and Locked (list of compounds). A copy is written on save, and the whole tag is replaced on
     * load.
     */
    private CompoundTag casts = new CompoundTag();

    /**
     * Replaces any earlier cast by this caster, so the age and any locked targets start over.
     */
    void beginCast(UUID caster, UUID blade) {
        CompoundTag cast = new CompoundTag();
        cast.m_128362_("Blade", blade);
        casts.m_128365_(caster.toString(), cast);
        m_77762_();
    }

    void endCast(UUID caster) {
        if (casts.m_128441_(caster.toString())) {
            casts.m_128473_(caster.toString());
            m_77762_();
        }
    }

    /**
     * Returns the saved age only when the stored blade matches. A missing cast or a different
     * blade gives -1, while a cast with no Age yet gives 0.
     */
    int savedAge(UUID caster, UUID blade) {
        CompoundTag cast = casts.m_128469_(caster.toString());
        return cast.m_128403_("Blade") && cast.m_128342_("Blade").equals(blade)
                ? cast.m_128451_("Age") : -1;
    }

    /**
     * Age only moves forward: a stored 40 accepts 41 but rejects 40 or 39. Without a begun cast
     * nothing is stored and false is returned.
     */
    boolean advance(UUID caster, int age) {
        CompoundTag cast = casts.m_128469_(caster.toString());
        if (cast.m_128403_("Blade") && age > cast.m_128451_("Age")) {
            cast.m_128405_("Age", age);
            m_77762_();
            return true;
        }
        return false;
    }

    /**
     * Needs a cast begun by beginCast, because getCompound on an absent key hands back a new tag
     * that is not attached to casts. The box reaches 320 blocks past the player's bounding box on
     * every side. Living entities are kept only if they are unleashed bosses, others only if
     * JudgmentEncounters identifies them, and any earlier Locked list is replaced.
     */
    void lockTargets(ServerPlayer player) {
        CompoundTag cast = casts.m_128469_(player.m_20149_());
        ListTag list = new ListTag();
        AABB area = player.m_20191_().m_82400_(320.0);
        for (Entity entity : new JudgmentIndex(player.m_284548_())
                .verdictTargets(area, player.m_20148_())) {
            if (entity instanceof LivingEntity living
                    ? !Ymsa.isUnleashedBoss(living)
                    : !JudgmentEncounters.identifies(entity)) {
                continue;
            }
            appendLock(list, entity);
        }
        cast.m_128365_("Locked", list);
        m_77762_();
    }

    /**
     * Entities without a registry key are skipped, because land rebuilds Target entries from the
     * stored Type string.
     */
    private static void appendLock(ListTag list, Entity entity) {
        ResourceLocation key = ForgeRegistries
                .ENTITY_TYPES.getKey(entity.m_6095_());
        if (key == null) {
            return;
        }
        CompoundTag tag = new CompoundTag();
        tag.m_128362_("UUID", entity.m_20148_());
        tag.m_128359_("Type", key.toString());
        tag.m_128359_("Dimension", entity.m_9236_().m_46472_().m_135782_().toString());
        tag.m_128347_("X", entity.m_20185_());
        tag.m_128347_("Y", entity.m_20186_());
        tag.m_128347_("Z", entity.m_20189_());
        UUID link = JudgmentEncounters.link(entity, entity.getPersistentData());
        if (link != null) {
            tag.m_128362_("Encounter", link);
        }
        list.add(tag);
    }

    /**
     * When a locked entity turns into another, each caster whose Locked list holds previous but
     * not next gets next appended, so land still reaches the new form. Casters who own next are
     * skipped.
     */
    void followConversion(LivingEntity previous, LivingEntity next) {
        if (next instanceof Player || previous.m_20148_().equals(next.m_20148_())) {
            return;
        }
        for (String caster : casts.m_128431_()) {
            if (next instanceof OwnableEntity pet
                    && pet.m_21805_() != null
                    && caster.equals(pet.m_21805_().toString())) {
                continue;
            }
            ListTag locks = casts.m_128469_(caster).m_128437_("Locked", 10);
            boolean found = false;
            // Trace: locks [A, previous] end with found true, so next is appended; [previous,
            // next] reaches next and breaks with found false, so no duplicate is added.
            for (Tag entry : locks) {
                UUID id = ((CompoundTag) entry).m_128342_("UUID");
                if (id.equals(next.m_20148_())) {
                    found = false;
                    break;
                }
                if (id.equals(previous.m_20148_())) {
                    found = true;
                }
            }
            if (found) {
                appendLock(locks, next);
                m_77762_();
            }
        }
    }

    /**
     * Snapshot returned by land. A candidate matches by its own UUID or, when any encounters were
     * locked, by its encounter link.
     */
    record Locks(Set<UUID> entities, Set<UUID> encounters) {
        boolean matches(Entity candidate) {
            if (entities.contains(candidate.m_20148_())) {
                return true;
            }
            if (encounters.isEmpty()) {
                return false;
            }
            UUID link = JudgmentEncounters.link(candidate, candidate.getPersistentData());
            return link != null && encounters.contains(link);
        }
    }

    /**
     * Turns every locked entry into a boss verdict owned by this player, stamped with the current
     * tick and the stored dimension, type and position, and records each locked encounter as a
     * controller. The Locked list is removed afterward, so a second call returns empty sets.
     */
    Locks land(ServerPlayer player) {
        Set<UUID> ids = new HashSet<>();
        Set<UUID> encounterIds = new HashSet<>();
        CompoundTag cast = casts.m_128469_(player.m_20149_());
        long now = player.m_284548_().m_7654_().m_129783_().m_46467_();
        ListTag locked = cast.m_128437_("Locked", 10);
        for (int i = 0; i < locked.size(); i++) {
            CompoundTag t = locked.m_128728_(i);
            UUID uuid = t.m_128342_("UUID");
            Vec3 position = new Vec3(t.m_128459_("X"), t.m_128459_("Y"), t.m_128459_("Z"));
            add(new Target(player.m_20148_(), uuid, new ResourceLocation(t.m_128461_("Dimension")),
                    new ResourceLocation(t.m_128461_("Type")), position, now,
                    true));
            if (t.m_128403_("Encounter")) {
                encounterIds.add(t.m_128342_("Encounter"));
                recordController(player.m_20148_(), player.m_284548_(),
                        t.m_128342_("Encounter"), position);
            }
            ids.add(uuid);
        }
        cast.m_128473_("Locked");
        m_77762_();
        return new Locks(ids, encounterIds);
    }

    /**
     * Entries without Caster or UUID, or whose Dimension or Type string does not parse, are
     * dropped. The rest are replayed through add, which rebuilds the dimension index and the
     * per-caster deduplication.
     */
    private static UnleashedVerdicts load(CompoundTag root) {
        UnleashedVerdicts data = new UnleashedVerdicts();
        data.casts = root.m_128469_("Casts");
        ListTag list = root.m_128437_("Targets", 10);
        for (int i = 0; i < list.size(); i++) {
            CompoundTag tag = list.m_128728_(i);
            ResourceLocation dimension = ResourceLocation.m_135820_(tag.m_128461_("Dimension"));
            ResourceLocation type = ResourceLocation.m_135820_(tag.m_128461_("Type"));
            if (!tag.m_128403_("Caster") || !tag.m_128403_("UUID")
                    || dimension == null || type == null) {
                continue;
            }
            data.add(new Target(tag.m_128342_("Caster"), tag.m_128342_("UUID"), dimension, type,
                    new Vec3(tag.m_128459_("X"), tag.m_128459_("Y"), tag.m_128459_("Z")),
                    tag.m_128454_("Start"), tag.m_128471_("Boss")));
        }
        return data;
    }

    /**
     * Writes every entry of the target map with its Boss flag. The dimension index is not written
     * because load derives it from that flag.
     */
    @Override
    public CompoundTag m_7176_(CompoundTag root) {
        ListTag list = new ListTag();
        for (List<Target> owners : targets.values()) {
            for (Target t : owners) {
                CompoundTag tag = new CompoundTag();
                tag.m_128362_("Caster", t.caster);
                tag.m_128362_("UUID", t.uuid);
                tag.m_128359_("Dimension", t.dimension.toString());
                tag.m_128359_("Type", t.type.toString());
                tag.m_128347_("X", t.position.f_82479_);
                tag.m_128347_("Y", t.position.f_82480_);
                tag.m_128347_("Z", t.position.f_82481_);
                tag.m_128356_("Start", t.start);
                tag.m_128379_("Boss", t.boss);
                list.add(tag);
            }
        }
        root.m_128365_("Casts", casts.m_6426_());
        root.m_128365_("Targets", list);
        return root;
    }
}
