/*
 * Builds a one-time snapshot of a server level's entities by merging the lookup's UUID and id
 * maps, the active tick map, the level's part entities, the chunk map's tracker entries and the
 * contents of every storage section. While scanning sections, it records by identity which
 * sections held each entity, then groups part entities under their parents. verdictTargets filters
 * that snapshot by area and caster, folding each hit to its root through JudgmentParts.root.
 * detach strips one entity from each of those collections, then re-reads them to report whether
 * any still refers to it. Nothing is refreshed after construction, so detach trusts the section
 * lists recorded here plus a lookup of the entity's current section.
 */
package com.calrevik.shizuku.sa;

import com.calrevik.shizuku.mixin.ChunkMapAccessor;
import com.calrevik.shizuku.mixin.ClassInstanceMultiMapAccessor;
import com.calrevik.shizuku.mixin.EntityLookupAccessor;
import com.calrevik.shizuku.mixin.EntityManagerAccessor;
import com.calrevik.shizuku.mixin.EntitySectionAccessor;
import com.calrevik.shizuku.mixin.EntityTickListAccessor;
import com.calrevik.shizuku.mixin.ServerLevelAccessor;
import com.calrevik.shizuku.mixin.TrackedEntityAccessor;

import it.unimi.dsi.fastutil.ints.Int2ObjectMap;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.SectionPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.OwnableEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.entity.EntitySection;
import net.minecraft.world.level.entity.EntitySectionStorage;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.entity.PartEntity;

/**
 * Rebuilds the vanilla lookup graph, then asks three small questions: which entities
 * may be the verdict target, which section buckets must forget one destroyed object,
 * and whether every long-lived index still points elsewhere.
 */
final class JudgmentIndex {
    /**
     * An entity reached from several sources is kept once, in the order it was first found.
     */
    final Set<Entity> entities = new LinkedHashSet<>();
    /**
     * Keyed by identity; an entity listed by two sections gets both sections in its list.
     */
    final IdentityHashMap<Entity, List<EntitySection<Entity>>> sections = new IdentityHashMap<>();
    /**
     * Filled only after every source is merged, so parts found anywhere are grouped under their
     * parent.
     */
    final IdentityHashMap<Entity, List<Entity>> parts = new IdentityHashMap<>();

    final ServerLevel level;
    final ServerLevelAccessor world;
    final EntityManagerAccessor manager;
    final EntityLookupAccessor lookup;
    final EntityTickListAccessor ticking;
    final ChunkMapAccessor chunks;

    JudgmentIndex(ServerLevel level) {
        this.level = level;
        world = (ServerLevelAccessor) level;
        manager = (EntityManagerAccessor) world.ymsa$getEntityManager();
        lookup = (EntityLookupAccessor) manager.ymsa$getVisibleEntityStorage();
        ticking = (EntityTickListAccessor) world.ymsa$getEntityTickList();
        chunks = (ChunkMapAccessor) level.m_7726_().f_8325_;
        entities.addAll(lookup.ymsa$getByUuid().values());
        entities.addAll(lookup.ymsa$getById().values());
        entities.addAll(ticking.ymsa$getActive().values());
        entities.addAll(level.getPartEntities());
        // Each tracker entry is cast to TrackedEntityAccessor, so an entry of another type would
        // throw ClassCastException here.
        for (Object entry : chunks.ymsa$getEntityMap().values())
            entities.add(((TrackedEntityAccessor) entry).shizuku$entity());
        EntitySectionStorage<Entity> storage = manager.ymsa$getSectionStorage();
        // Walks every chunk key the storage reports and every section under it, both adding
        // entities missed by the other sources and recording where each one sits.
        for (long chunk : storage.m_156857_()) storage.m_156888_(chunk).forEach(section ->
                section.m_156845_().forEach(entity -> {
                    entities.add(entity);
                    sections.computeIfAbsent(entity, ignored -> new ArrayList<>(1)).add(section);
                }));
        for (var candidate : entities) if (candidate instanceof PartEntity<?> part)
            parts.computeIfAbsent(part.getParent(), ignored -> new ArrayList<>()).add(part);
    }

    Set<Entity> verdictTargets(AABB area, UUID caster) {
        Set<Entity> roots = new LinkedHashSet<>();
        for (var hit : entities) {
            // An entity is kept when either test against the area passes, the box test or the
            // position test.
            if (!area.m_82381_(hit.m_20191_()) && !area.m_82390_(hit.m_20182_())) continue;
            Entity root = JudgmentParts.root(hit);
            // Player roots are never targets, and neither are ownable roots whose owner UUID
            // equals the caster; caster is dereferenced only for ownable roots.
            if (root instanceof Player || root instanceof OwnableEntity pet && caster.equals(pet.m_21805_())) continue;
            roots.add(root);
            // A tagged child reached through JudgmentParts is kept alongside its root, while a
            // PartEntity hit is represented only by its root; for example, a dragon part yields
            // just the body.
            if (root != hit && !(hit instanceof PartEntity<?>)) roots.add(hit);
        }
        return roots;
    }

    boolean detach(Entity entity) {
        int id = entity.m_19879_();
        UUID uuid = entity.m_20148_();
        // The two-argument remove drops a key only when it still maps to this entity, so another
        // entity now using the same id or UUID is left alone.
        lookup.ymsa$getById().remove(id, entity);
        lookup.ymsa$getByUuid().remove(uuid, entity);
        var uuidOccupant = lookup.ymsa$getByUuid().get(uuid);
        // The UUID is forgotten only when no other entity took over that UUID slot.
        if (uuidOccupant == null) manager.ymsa$getKnownUuids().remove(uuid);
        // Sections recorded at construction; an entity never seen in a section gets an empty list.
        var locations = sections.getOrDefault(entity, List.of());
        for (var section : locations) clearSection(section, entity);
        // The entity may have moved since the snapshot, so the section at its current block
        // position is also cleared unless it is already in the list.
        var current = manager.ymsa$getSectionStorage().m_156895_(SectionPos.m_175568_(entity.m_20183_()));
        if (current != null && !locations.contains(current)) clearSection(current, entity);
        // The tick list's own method runs only when the active map holds exactly this entity; both
        // raw maps are then stripped as well.
        if (ticking.ymsa$getActive().get(id) == entity) world.ymsa$getEntityTickList().m_156912_(entity);
        ticking.ymsa$getActive().remove(id, entity);
        ticking.ymsa$getPassive().remove(id, entity);
        world.ymsa$getNavigatingMobs().remove(entity);
        if (tracks(entity)) level.m_7726_().m_8443_(entity);
        // The tracker entry is re-read after the chunk-source call and removed directly if it
        // still wraps this entity; the cast to Int2ObjectMap<Object> is unchecked.
        var remainingTracker = chunks.ymsa$getEntityMap().get(id);
        if (remainingTracker instanceof TrackedEntityAccessor record && record.shizuku$entity() == entity)
            ((Int2ObjectMap<Object>) chunks.ymsa$getEntityMap()).remove(id, remainingTracker);
        // True only if every index was verified clean; the known-UUID check is waived when another
        // entity held the UUID, since it then rightly stays known.
        return lookup.ymsa$getById().get(id) != entity
                && lookup.ymsa$getByUuid().get(uuid) != entity
                && (uuidOccupant != null || !manager.ymsa$getKnownUuids().contains(uuid))
                && ticking.ymsa$getActive().get(id) != entity
                && ticking.ymsa$getPassive().get(id) != entity
                && !tracks(entity)
                && (current == null || current.m_156845_().noneMatch(candidate -> candidate == entity))
                && locations.stream().noneMatch(section -> section.m_156845_().anyMatch(candidate -> candidate == entity));
    }

    /**
     * After the section's own call, the target is also removed by identity from each class bucket
     * of the section's multimap storage.
     */
    private static void clearSection(EntitySection<Entity> section, Entity target) {
        section.m_188355_(target);
        var storage = (ClassInstanceMultiMapAccessor) ((EntitySectionAccessor) section).ymsa$getStorage();
        for (var bucket : storage.ymsa$getByClass().values()) bucket.removeIf(candidate -> candidate == target);
    }

    /**
     * False when the chunk-map entry under this id wraps a different entity instance.
     */
    private boolean tracks(Entity entity) {
        var entry = chunks.ymsa$getEntityMap().get(entity.m_19879_());
        return entry instanceof TrackedEntityAccessor tracker && tracker.shizuku$entity() == entity;
    }
}
