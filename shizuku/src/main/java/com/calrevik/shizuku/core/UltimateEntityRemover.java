/*
 * Forcibly takes an entity out of a Minecraft world, using public calls where it can and
 * reflection on private fields everywhere else. remove() moves a non-player entity straight down
 * and then starts a thread. That thread queues one task on the executor from the server level's
 * m_7654_(). The task marks the entity removed, sends removal packets, clears boss bars and strips
 * the entity from the level's tracker, sections and collections. Almost every step sits in its own
 * try block that swallows or debug-logs failures, so a missing field or method only skips that
 * step and the rest still run.
 */
package com.calrevik.shizuku.core;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import net.minecraft.client.gui.components.BossHealthOverlay;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.SectionPos;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundBossEventPacket;
import net.minecraft.network.protocol.game.ClientboundPlayerInfoUpdatePacket;
import net.minecraft.network.protocol.game.ClientboundRemoveEntitiesPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.bossevents.CustomBossEvents;
import net.minecraft.server.level.ChunkMap;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.ClassInstanceMultiMap;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.entity.EntityInLevelCallback;
import net.minecraft.world.level.entity.EntitySection;
import net.minecraft.world.level.entity.PersistentEntitySectionManager;
import net.minecraft.world.level.entity.TransientEntitySectionManager;
import net.minecraft.world.level.gameevent.DynamicGameEventListener;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.entity.PartEntity;
import net.minecraftforge.event.entity.EntityLeaveLevelEvent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UltimateEntityRemover {
    
    /**
     * The catch blocks that log use this logger at debug level only; every other catch discards
     * its exception without a trace.
     */
    private static final Logger LOGGER = LoggerFactory.getLogger("shizuku/ultimateentityremover");
    
    
    /**
     * Returns at once, before any removal work is done. The real work runs later on the server
     * executor, and only when level is a ServerLevel; for any other level, only the position
     * change below happens.
     */
    public static void remove(Entity entity, Level level)  {
        // Players keep their position. Every other entity keeps x and z and gets y = -9999, both
        // through its own setters and through direct field writes.
        if(!(entity instanceof Player)) {
            setEntityPos(entity);
            setEntityPosReflection(entity);
        };
        


        // The new thread only sleeps and then queues work on the executor, so every change to the
        // world below runs in that queued task, not on this thread or the caller's.
        new Thread(() -> {
            try {
                // If the thread is interrupted during this 1 ms pause, execute is never called, so
                // the whole removal is skipped and only a debug line is logged.
                Thread.sleep(1);
                    if (level instanceof ServerLevel serverLevel) {
                    serverLevel.m_7654_().execute(() -> {

                        try {

                            // If no removal reason is set yet, DISCARDED is written straight into
                            // the private field, so the check below and the later boss-field check
                            // see the entity as removed. A reason that is already stored, such as
                            // KILLED, is left as is.
                            try {
                                Field removalReasonField = Entity.class.getDeclaredField("removalReason");
                                removalReasonField.setAccessible(true);
                                Entity.RemovalReason removalReason = (Entity.RemovalReason) removalReasonField.get(entity);
                                if (removalReason == null) {
                                    removalReasonField.set(entity, Entity.RemovalReason.DISCARDED);
                                }
                            } catch (Exception ignored) {}
                            
                            // Only trigger for entities that will actually be destroyed (KILLED or DISCARDED)
                            boolean shouldDestroy = false;
                            // The field is read again after the write above, so shouldDestroy
                            // depends on m_146965_() of whichever reason is stored now. If
                            // reflection fails, it stays false and onRemovedFromWorld is not
                            // called here.
                            try {
                                Field removalReasonField = Entity.class.getDeclaredField("removalReason");
                                removalReasonField.setAccessible(true);
                                Entity.RemovalReason removalReason = (Entity.RemovalReason) removalReasonField.get(entity);
                                shouldDestroy = removalReason != null && removalReason.m_146965_();
                            } catch (Exception ignored) {}
                            
                            if (shouldDestroy) {
                                entity.onRemovedFromWorld();
                            }
                            // Every entity from m_20197_() stops riding, whether or not
                            // shouldDestroy is true; the passengers stay in the world.
                            entity.m_20197_().forEach(Entity::m_8127_);
                            

                            // The order is: tracker and nearby clients first, then boss bars, then
                            // the sweep over all players and level collections, then section
                            // storage. Each helper catches its own exceptions, so a failure in one
                            // never stops the next.
                            broadcastEntityRemoval(entity, serverLevel);
                

                            removeBossEventViaReflection(entity, serverLevel);
                        

                            forceUpdateEntityData(entity, serverLevel);
                            

                            removeFromPersistentManager(entity, level);
                            removeFromTransientManager(entity, level);
                            
                        } catch (Exception e) {
                            LOGGER.debug("unexpected error", e);
                        }
                    });
                }
            } catch (InterruptedException e) {
                LOGGER.debug("unexpected error", e);
            }
        }).start();
    }
    
    /**
     * Tells clients to drop the entity in two passes: first to the connections in the ChunkMap
     * tracker entry's seenBy set, then to every ServerPlayer inside a box around the entity. A
     * player can get the same packet several times, once from each pass and once more from a
     * queued task.
     */
    private static void broadcastEntityRemoval(Entity entity, ServerLevel level) {
        try {
            // One packet carrying only the id from m_19879_() is built here and reused for every
            // send in both passes.
            ClientboundRemoveEntitiesPacket removePacket = new ClientboundRemoveEntitiesPacket(entity.m_19879_());
            

            ChunkMap chunkMap = level.m_7726_().f_8325_;
            

            try {
                Field entityMapField = ChunkMap.class.getDeclaredField("entityMap");
                entityMapField.setAccessible(true);
                // entityMap is read by the id from m_19879_(). With no tracker entry, this pass
                // sends nothing and removes nothing, and the range pass below still runs.
                if (entityMapField.get(chunkMap) instanceof Map<?, ?> map) {
                    Object trackedEntity = map.get(entity.m_19879_());
                    if (trackedEntity != null) {

                        try {
                            // seenBy is found with getDeclaredField on the runtime class of the
                            // tracker entry, so only a field declared directly on that class is
                            // seen, not one inherited from a parent.
                            Field seenByField = trackedEntity.getClass().getDeclaredField("seenBy");
                            seenByField.setAccessible(true);
                            if (seenByField.get(trackedEntity) instanceof Collection<?> connections) {
                                connections.forEach(connection -> {
                                    try {
                                        // Only a public m_9829_(Packet) method is looked up. A
                                        // connection without one is skipped silently and the loop
                                        // moves to the next connection.
                                        Method sendMethod = connection.getClass().getMethod("m_9829_", Packet.class);
                                        sendMethod.invoke(connection, removePacket);
                                    } catch (Exception ignored) {}
                                });
                            }
                        } catch (Exception ignored) {}
                        

                        // This removal sits outside the inner try, so the tracker entry is dropped
                        // from entityMap even when reading seenBy or sending failed.
                        map.remove(entity.m_19879_());
                    }
                }
            } catch (Exception ignored) {}
            

            // The range is the larger of m_20205_() and m_20206_(), times 32, but never below 128.
            // For example, values 0.6 and 1.8 give 1.8 × 32 = 57.6, so 128 is used; values 5 and
            // 16 give 16 × 32 = 512.
            double range = Math.max(Math.max(entity.m_20205_(), entity.m_20206_()) * 32, 128);

            try {
                // getMethod finds only public methods. If the lookup, the call or the cast fails,
                // the catch falls back to filtering every player by squared distance. The box is
                // m_20191_() grown by m_82400_(range).
                Method getPlayersOfClassMethod = level.getClass().getMethod("getPlayersOfClass", Class.class, AABB.class);
                getPlayersOfClassMethod.setAccessible(true);
                ((Collection<ServerPlayer>)getPlayersOfClassMethod.invoke(level, ServerPlayer.class, entity.m_20191_().m_82400_(range)))
                        .forEach(player -> {
                            // Each matched player gets the packet now and a second time from a
                            // task queued on the executor.
                            player.f_8906_.m_9829_(removePacket);
                            level.m_7654_().execute(() -> player.f_8906_.m_9829_(removePacket));
                        });
            } catch (Exception ex) {
                try {
                    // The fallback compares m_20280_(entity) with range * range, so at the 128
                    // minimum a player is included up to a value of 16384.
                    level.m_8795_(player -> player.m_20280_(entity) <= range * range)
                            .forEach(player -> player.f_8906_.m_9829_(removePacket));
                } catch (Exception ignored) {}
            }
            
        } catch (Exception e) {
            LOGGER.debug("unexpected error", e);
        }
    }
    
    /**
     * Client-side counterpart of removeFromPersistentManager. It returns at once for any level
     * that is not a ClientLevel. On a client level it strips the entity from the
     * TransientEntitySectionManager's section and maps, clears partEntities entries for the entity
     * and its parts, and clears the boss overlay entry. Every step after the section lookup runs
     * only when a section was found.
     */
    private static void removeFromTransientManager(Entity entity, Level level) {
        try {
            if (!(level instanceof ClientLevel)) {
                return; // not client? get out
            }
            
            ClientLevel clientLevel = (ClientLevel) level;
            
            // If the entityManager field is missing or holds null, the method returns without
            // touching anything.
            TransientEntitySectionManager<Entity> manager = null;
            try {
                Field entityManagerField = ClientLevel.class.getDeclaredField("entityManager");
                entityManagerField.setAccessible(true);
                manager = (TransientEntitySectionManager<Entity>) entityManagerField.get(clientLevel);
            } catch (Exception ignored) {}
            
            if (manager == null) {
                return;
            }

            EntitySection<Entity> section = null;
            try {
                Field sectionsField = manager.getClass().getDeclaredField("sections");
                sectionsField.setAccessible(true);
                Object sections = sectionsField.get(manager);
                if (sections instanceof Map) {
                    // The transient section key comes from SectionPos.m_175568_, as in the
                    // persistent manager.
                    section = (EntitySection<Entity>) ((Map<?, ?>) sections).get(SectionPos.m_175568_(entity.m_20183_()));
                }
            } catch (Exception ignored) {}
            
            // A missing section skips every step below, including the onRemovedFromWorld calls,
            // the event post and the callback reset.
            if (section != null) {
                ClassInstanceMultiMap<?> storage = null;
                try {
                    Field storageField = EntitySection.class.getDeclaredField("storage");
                    storageField.setAccessible(true);
                    storage = (ClassInstanceMultiMap<?>) storageField.get(section);
                } catch (Exception ignored) {}
                
                if (storage != null) {
                    // Only the lists inside the section's storage are edited; the section itself
                    // stays in the sections map even if it ends up empty.
                    removeEntityFromSection(entity, storage);
                }
                

                try {
                    // This runs only if the runtime class exposes a public no-argument method with
                    // this name; otherwise the lookup throws and the step is skipped.
                    Method gatherAndRemoveEntitiesMethod = clientLevel.getClass().getMethod("gatherAndRemoveEntities");
                    gatherAndRemoveEntitiesMethod.invoke(clientLevel);
                } catch (Exception ignored) {}
                

                try {
                    // A Map stored in entityCache loses the key from m_19879_(); a value of any
                    // other type is left alone.
                    Field entityCacheField = clientLevel.getClass().getDeclaredField("entityCache");
                    entityCacheField.setAccessible(true);
                    Object entityCache = entityCacheField.get(clientLevel);
                    if (entityCache instanceof Map) {
                        ((Map<?, ?>) entityCache).remove(entity.m_19879_());
                    }
                } catch (Exception ignored) {}
                
                entity.onRemovedFromWorld();
                

                try {
                    Field partEntitiesField = ClientLevel.class.getDeclaredField("partEntities");
                    partEntitiesField.setAccessible(true);
                    Object partEntities = partEntitiesField.get(clientLevel);
                    if (partEntities instanceof Map) {
                        ((Map<?, ?>) partEntities).remove(entity.m_19879_());
                    }
                } catch (Exception ignored) {}
                
                entity.onRemovedFromWorld();
                

                // The Forge EntityLeaveLevelEvent is posted after entityCache and partEntities are
                // cleared, so listeners already see the entity missing from both maps.
                MinecraftForge.EVENT_BUS.post(new EntityLeaveLevelEvent(entity, level));
                

                // For a multipart entity, each part's own m_19879_() key is also removed from
                // partEntities, and the field is looked up again for each part.
                if (entity.isMultipartEntity()) {
                    for (PartEntity<?> part : entity.getParts()) {
                        try {
                            Field partEntitiesField = ClientLevel.class.getDeclaredField("partEntities");
                            partEntitiesField.setAccessible(true);
                            Object partEntities = partEntitiesField.get(clientLevel);
                            if (partEntities instanceof Map) {
                                ((Map<?, ?>) partEntities).remove(part.m_19879_());
                            }
                        } catch (Exception ignored) {}
                    }
                }
                
                try {
                    // f_157494_ loses the key from m_20148_(), while f_157491_ below loses the key
                    // from m_19879_(). Each is edited only if it holds a Map.
                    Field visibleEntityStorageField = manager.getClass().getDeclaredField("f_157494_");
                    visibleEntityStorageField.setAccessible(true);
                    Object visibleEntityStorage = visibleEntityStorageField.get(manager);
                    if (visibleEntityStorage instanceof Map) {
                        ((Map<?, ?>) visibleEntityStorage).remove(entity.m_20148_());
                    }
                } catch (Exception ignored) {}
                
                try {
                    Field tickingEntitiesField = manager.getClass().getDeclaredField("f_157491_");
                    tickingEntitiesField.setAccessible(true);
                    Object tickingEntities = tickingEntitiesField.get(manager);
                    if (tickingEntities instanceof Map) {
                        ((Map<?, ?>) tickingEntities).remove(entity.m_19879_());
                    }
                } catch (Exception ignored) {}

                try {
                    // f_146801_ is set to the static EntityInLevelCallback.f_156799_ only after
                    // the event post, so EntityLeaveLevelEvent listeners still see the entity's
                    // earlier value.
                    Field entityInLevelCallbackField = Entity.class.getDeclaredField("f_146801_");
                    entityInLevelCallbackField.setAccessible(true);
                    entityInLevelCallbackField.set(entity, EntityInLevelCallback.f_156799_);
                } catch (Exception ignored) {}
                

                try {
                    // The overlay is reached through the minecraft field, then a public gui(),
                    // then a public getBossOverlay(); a failure at any link skips this step. The
                    // overlay's events map is cleared by the m_20148_() key, not by the numeric
                    // id.
                    Field minecraftField = ClientLevel.class.getDeclaredField("minecraft");
                    minecraftField.setAccessible(true);
                    Object minecraft = minecraftField.get(clientLevel);
                    if (minecraft != null) {
                        Method getGuiMethod = minecraft.getClass().getMethod("gui");
                        Object gui = getGuiMethod.invoke(minecraft);
                        if (gui != null) {
                            Method getBossOverlayMethod = gui.getClass().getMethod("getBossOverlay");
                            BossHealthOverlay bossOverlay = (BossHealthOverlay) getBossOverlayMethod.invoke(gui);
                            
                            try {
                                Field eventsField = BossHealthOverlay.class.getDeclaredField("events");
                                eventsField.setAccessible(true);
                                Object events = eventsField.get(bossOverlay);
                                if (events instanceof Map) {
                                    ((Map<?, ?>) events).remove(entity.m_20148_());
                                }
                            } catch (Exception ignored) {}
                        }
                    }
                } catch (Exception ignored) {}
            }
            
        } catch (Exception e) {
            LOGGER.debug("unexpected error", e);
        }
    }
    
    /**
     * Server-side removal from the PersistentEntitySectionManager. It finds the entity's section
     * with SectionPos.m_175568_ of m_20183_() and strips the entity from that section's storage.
     * It then removes the entity from the level's players, navigatingMobs and dragonParts, removes
     * the dynamic game-event listeners, and clears two manager maps. It returns early on a
     * non-server level or a missing manager, and does nothing past the lookup when no section
     * matches.
     */
    private static void removeFromPersistentManager(Entity entity, Level level) {
    try {
        if (!(level instanceof ServerLevel)) {
            return;
        }
        
        ServerLevel serverLevel = (ServerLevel) level;

        PersistentEntitySectionManager<Entity> manager = null;
        try {
            Field entityManagerField = ServerLevel.class.getDeclaredField("entityManager");
            entityManagerField.setAccessible(true);
            manager = (PersistentEntitySectionManager<Entity>) entityManagerField.get(serverLevel);
        } catch (Exception ignored) {}
        
        if (manager == null) {
            return;
        }
 
        EntitySection<Entity> section = null;
        try {
            Field sectionsField = manager.getClass().getDeclaredField("sections");
            sectionsField.setAccessible(true);
            Object sections = sectionsField.get(manager);
            if (sections instanceof Map) {
                section = (EntitySection<Entity>) ((Map<?, ?>) sections).get(SectionPos.m_175568_(entity.m_20183_()));
            }
        } catch (Exception ignored) {}

        if (section != null) {
            ClassInstanceMultiMap<?> storage = null;
            try {
                Field storageField = EntitySection.class.getDeclaredField("storage");
                storageField.setAccessible(true);
                storage = (ClassInstanceMultiMap<?>) storageField.get(section);
            } catch (Exception ignored) {}
            
            if (storage != null) {
                removeEntityFromSection(entity, storage);
            }

            try {
                Method gatherAndRemoveEntitiesMethod = serverLevel.getClass().getMethod("gatherAndRemoveEntities");
                gatherAndRemoveEntitiesMethod.invoke(serverLevel);
            } catch (Exception ignored) {}

            try {
                Field entityCacheField = serverLevel.getClass().getDeclaredField("entityCache");
                entityCacheField.setAccessible(true);
                Object entityCache = entityCacheField.get(serverLevel);
                if (entityCache instanceof Map) {
                    ((Map<?, ?>) entityCache).remove(entity.m_19879_());
                }
            } catch (Exception ignored) {}

            try {
                // Only a ServerPlayer is taken out of the level's players collection, and below
                // only a Mob is taken out of navigatingMobs; other entity types skip both steps.
                if (entity instanceof ServerPlayer serverPlayer) {
                    Field playersField = ServerLevel.class.getDeclaredField("players");
                    playersField.setAccessible(true);
                    Object players = playersField.get(serverLevel);
                    if (players instanceof Collection) {
                        ((Collection<?>) players).remove(serverPlayer);
                    }
                }
            } catch (Exception ignored) {}

            try {
                if (entity instanceof Mob mob) {
                    Field navigatingMobsField = ServerLevel.class.getDeclaredField("navigatingMobs");
                    navigatingMobsField.setAccessible(true);
                    Object navigatingMobs = navigatingMobsField.get(serverLevel);
                    if (navigatingMobs instanceof Collection) {
                        ((Collection<?>) navigatingMobs).remove(mob);
                    }
                }
            } catch (Exception ignored) {}
            
            try {
                if (entity.isMultipartEntity()) {
                    // dragonParts is cleared by each part's own m_19879_() value from getParts();
                    // the parent entity's id is not removed in this step.
                    Field dragonPartsField = ServerLevel.class.getDeclaredField("dragonParts");
                    dragonPartsField.setAccessible(true);
                    Object dragonParts = dragonPartsField.get(serverLevel);
                    if (dragonParts instanceof Map) {
                        PartEntity<?>[] parts = entity.getParts();
                        for (PartEntity<?> part : parts) {
                            ((Map<?, ?>) dragonParts).remove(part.m_19879_());
                        }
                    }
                }
            } catch (Exception ignored) {}
            

            try {
                // The field value is used only if it is an Iterable. Each element gets a public
                // no-argument remove() found on DynamicGameEventListener, and an element whose
                // lookup or call throws is skipped while the loop goes on.
                Field dynamicGameEventListenerField = Entity.class.getDeclaredField("dynamicGameEventListener");
                dynamicGameEventListenerField.setAccessible(true);
                Object dynamicGameEventListener = dynamicGameEventListenerField.get(entity);
                if (dynamicGameEventListener instanceof Iterable) {
                    ((Iterable<?>) dynamicGameEventListener).forEach(listener -> {
                        try {
                            // Call DynamicGameEventListener.remove() method
                            Method removeMethod = DynamicGameEventListener.class.getMethod("remove");
                            removeMethod.invoke(listener);
                        } catch (Exception ignored) {}
                    });
                }
            } catch (Exception ignored) {}
            

            // Here the hook and the leave event run after the section, cache and level collections
            // are cleared, but before the manager's f_157494_ and f_157491_ maps and the callback
            // field are edited.
            entity.onRemovedFromWorld();
            

            MinecraftForge.EVENT_BUS.post(new EntityLeaveLevelEvent(entity, level));
            

            try {
                Field visibleEntityStorageField = manager.getClass().getDeclaredField("f_157494_");
                visibleEntityStorageField.setAccessible(true);
                Object visibleEntityStorage = visibleEntityStorageField.get(manager);
                if (visibleEntityStorage instanceof Map) {
                    ((Map<?, ?>) visibleEntityStorage).remove(entity.m_20148_());
                }
            } catch (Exception ignored) {}
            
            try {
                Field tickingEntitiesField = manager.getClass().getDeclaredField("f_157491_");
                tickingEntitiesField.setAccessible(true);
                Object tickingEntities = tickingEntitiesField.get(manager);
                if (tickingEntities instanceof Map) {
                    ((Map<?, ?>) tickingEntities).remove(entity.m_19879_());
                }
            } catch (Exception ignored) {}
            

            try {
                Field entityInLevelCallbackField = Entity.class.getDeclaredField("f_146801_");
                entityInLevelCallbackField.setAccessible(true);
                entityInLevelCallbackField.set(entity, EntityInLevelCallback.f_156799_);
            } catch (Exception ignored) {}
        }
        
    } catch (Exception e) {
        LOGGER.debug("unexpected error", e);
    }
}

    
    /**
     * Decides whether the entity has a boss bar, and does nothing more for other entities. For a
     * boss, each candidate field holding a ServerBossEvent sends a remove packet for that event's
     * id to every player from m_6846_().m_11314_(), and the field is set to null when
     * canSafelySetToNull allows. It then schedules clearAllBossEventsViaServer on the executor
     * after a 2 ms sleep.
     */
    private static void removeBossEventViaReflection(Entity entity, ServerLevel level) {
        try {
            boolean isBoss = false;
            // Tries a public isBoss() method first. If that lookup or call fails, it falls back to
            // whether a bossEvent field, resolved up the entity's class hierarchy, is non-null.
            try {
                Method isBossMethod = Entity.class.getMethod("isBoss");
                isBoss = (Boolean) isBossMethod.invoke(entity);
            } catch (Exception e) {
                try {
                    Field bossEventField = findFieldInClassHierarchy(entity.getClass(), "bossEvent");
                    // If neither name is found, bossEventField is null and setAccessible throws,
                    // which the catch absorbs, so isBoss stays false.
                    if (bossEventField == null) bossEventField = findFieldInClassHierarchy(entity.getClass(), "f_31430_");
                    bossEventField.setAccessible(true);
                    isBoss = bossEventField.get(entity) != null;
                } catch (Exception ignored) {}
            }
            
            // remove() has already given the entity its removal reason, so a removed boss still
            // counts here.
            if (isBoss) {

                Class<?> entityClass = entity.getClass();
                // Each name is looked up along the class hierarchy in turn. A field whose value is
                // not a ServerBossEvent is ignored, and if several fields match, each one sends
                // its own packet.
                String[] possibleFieldNames = {
                    "bossEvent", "f_31430_", "customBossEvents", "f_78466_", "f_129733_"
                };
                
                for (String fieldName : possibleFieldNames) {
                    try {
                        Field field = findFieldInClassHierarchy(entityClass, fieldName);
                        if (field != null) {
                            field.setAccessible(true);
                            
                            if (field.get(entity) instanceof ServerBossEvent serverBossEvent) {

                                // The packet is built from the event's m_18860_() and goes to
                                // every player from m_6846_().m_11314_(), not only to players near
                                // the entity.
                                ClientboundBossEventPacket removePacket = ClientboundBossEventPacket.m_178641_(serverBossEvent.m_18860_());
                                level.m_7654_().m_6846_().m_11314_().forEach(player ->
                                        player.f_8906_.m_9829_(removePacket));
                                

                                // Cleared only once the entity is removed, which remove() marks
                                // first, or on a client level.
                                if (canSafelySetToNull(entity)) {
                                    field.set(entity, null);
                                }
                            }
                        }
                    } catch (Exception ignored) {}
                }
                

                // A separate thread waits 2 ms and then queues a sweep over all custom boss
                // events. It is started once for each boss entity passed through here.
                new Thread(() -> {
                    try {
                        Thread.sleep(2);
                        level.m_7654_().execute(() -> {
                            clearAllBossEventsViaServer(level);
                        });
                    } catch (InterruptedException e) {
                        LOGGER.debug("unexpected error", e);
                    }
                }).start();
            }
            
        } catch (Exception e) {
            LOGGER.debug("unexpected error", e);
        }
    }
    
    /**
     * Sends a remove packet for each ServerBossEvent in m_129901_().m_136304_() to every player
     * from m_6846_().m_11314_(). Every custom boss bar is hit, not only one tied to a given
     * entity, and the events stay registered in CustomBossEvents because only packets are sent.
     */
    public static void clearAllBossEventsViaServer(ServerLevel level) {
        try {

            MinecraftServer server = level.m_7654_();
            CustomBossEvents customBossEvents = server.m_129901_();
            

            for (Object bossEventObj : customBossEvents.m_136304_()) {
                if (bossEventObj instanceof ServerBossEvent bossEvent) {

                    ClientboundBossEventPacket removePacket = ClientboundBossEventPacket.m_178641_(bossEvent.m_18860_());
                    level.m_7654_().m_6846_().m_11314_().forEach(player -> 
                        player.f_8906_.m_9829_(removePacket));
                }
            }
            
        } catch (Exception e) {
            LOGGER.debug("unexpected error", e);
        }
    }
    
    /**
     * Either condition alone returns true, and both are read fresh on each call, so the answer
     * reflects whatever reason is stored when the boss loop reaches each field.
     */
    private static boolean canSafelySetToNull(Entity entity) {
        return entity.m_213877_() || entity.m_9236_().f_46443_;
    }
    
    /**
     * Sends the remove packet for this id to every player three times: directly, from one queued
     * task, and from a task that a queued task queues in turn. It also queues a display-name
     * update for each player about themselves, sweeps the ServerLevel fields, posts the leave
     * event, calls the removal hooks and finally calls m_142687_ with DISCARDED.
     */
    private static void forceUpdateEntityData(Entity entity, ServerLevel level) {
        try {
            int entityId = entity.m_19879_();
            ClientboundRemoveEntitiesPacket removePacket = new ClientboundRemoveEntitiesPacket(entityId);
            
            level.m_7654_().m_6846_().m_11314_().forEach(player -> {
                player.f_8906_.m_9829_(removePacket);
                
                level.m_7654_().execute(() -> {
                    player.f_8906_.m_9829_(removePacket);
                });
                
                level.m_7654_().execute(() -> {
                    level.m_7654_().execute(() -> {
                        player.f_8906_.m_9829_(removePacket);
                    });
                });
            });
            

            level.m_7654_().execute(() -> {
                level.m_7654_().m_6846_().m_11314_().forEach(player -> {

                    // Each player gets an UPDATE_DISPLAY_NAME entry built from their own
                    // ServerPlayer, not from the removed entity.
                    player.f_8906_.m_9829_(new ClientboundPlayerInfoUpdatePacket(
                        ClientboundPlayerInfoUpdatePacket.Action.UPDATE_DISPLAY_NAME, player));
                });
            });
            

            // The collection sweep runs before the event post and before the final m_6074_ and
            // m_142687_ calls, so listeners and those calls see the entity already out of every
            // ServerLevel collection the sweep reached.
            clearEntityFromAllCollections(entity, level);
            

            MinecraftForge.EVENT_BUS.post(new EntityLeaveLevelEvent(entity, level));
            
            entity.onRemovedFromWorld();
            
            entity.m_6074_();
            
            // The reason passed is always DISCARDED, whatever reason remove() found or wrote
            // earlier.
            entity.m_142687_(Entity.RemovalReason.DISCARDED);
            
        } catch (Exception e) {
            LOGGER.debug("unexpected error", e);
        }
    }
    
    /**
     * Scans only the fields declared directly on ServerLevel, not on its superclasses, and edits
     * any Collection or Map value in place. A read-only collection or map throws, and that skips
     * only the field it came from.
     */
    private static void clearEntityFromAllCollections(Entity entity, ServerLevel level) {
        try {

            Field[] levelFields = ServerLevel.class.getDeclaredFields();
            for (Field field : levelFields) {
                try {
                    field.setAccessible(true);
                    Object value = field.get(level);
                    
                    if (value instanceof Collection) {
                        ((Collection<?>) value).remove(entity);
                    } else if (value instanceof Map<?, ?> map) {
                        // values().remove drops only the first value equal to the entity. The two
                        // key removals cover maps keyed by the m_19879_() id or by the m_20148_()
                        // value.
                        map.values().remove(entity);
                        map.remove(entity.m_19879_());
                        map.remove(entity.m_20148_());
                    }
                } catch (Exception ignored) {}
            }
            
        } catch (Exception e) {
            LOGGER.debug("unexpected error", e);
        }
    }
    
    /**
     * Walks from clazz up through getSuperclass() and returns the first declared field with this
     * name, so private fields of parent classes are found, which getField would miss. Returns null
     * once the walk passes Object.
     */
    private static Field findFieldInClassHierarchy(Class<?> clazz, String fieldName) {
        while (clazz != null) {
            try {
                return clazz.getDeclaredField(fieldName);
            } catch (NoSuchFieldException e) {
                clazz = clazz.getSuperclass();
            }
        }
        return null;
    }

    /**
     * Removes the entity from every List value in the multimap's byClass map, whatever class key
     * it is stored under. Each List.remove drops only the first equal element, and values that are
     * not lists are skipped.
     */
    public static <T> void removeEntityFromSection(Entity entity, ClassInstanceMultiMap<T> multiMap) {
        try { 
        
        Field byClassField = ClassInstanceMultiMap.class.getDeclaredField("byClass");
        byClassField.setAccessible(true);
        if (byClassField.get(multiMap) instanceof Map<?, ?> map) {
            for (Map.Entry<?, ?> entry : map.entrySet()) {
                if (entry.getValue() instanceof List) {
                    ((List<?>) entry.getValue()).remove(entity);
                }
            }
       
         } } catch (Exception e) {
            LOGGER.debug("unexpected error", e);
          }
    }
    
    /**
     * Only y changes, to -9999; x comes from m_20185_() and z from m_20189_(). An exception from
     * any of the three setters stops the ones after it.
     */
    private static void setEntityPos (Entity entity) {
        try {
            Vec3 pos = new Vec3(entity.m_20185_(), -9999, entity.m_20189_());
            entity.m_20343_(pos.f_82479_, pos.f_82480_, pos.f_82481_);
            entity.m_6027_(pos.f_82479_, pos.f_82480_, pos.f_82481_);
            entity.m_20248_(pos.f_82479_, pos.f_82480_, pos.f_82481_);
        } catch (Exception ignored) {}
    }
    
    /**
     * Writes position, xo, yo and zo directly, bypassing the setters, then passes the same Vec3 to
     * m_20256_. A failed lookup of one field stops every write after it.
     */
    private static void setEntityPosReflection(Entity target) {
        try {
            Vec3 pos = new Vec3(target.m_20185_(), -9999, target.m_20189_());
            
            Field positionField = Entity.class.getDeclaredField("position");
            positionField.setAccessible(true);
            positionField.set(target, pos);
            
            Field xoField = Entity.class.getDeclaredField("xo");
            xoField.setAccessible(true);
            xoField.setDouble(target, pos.f_82479_);
            
            Field yoField = Entity.class.getDeclaredField("yo");
            yoField.setAccessible(true);
            yoField.setDouble(target, pos.f_82480_);
            
            Field zoField = Entity.class.getDeclaredField("zo");
            zoField.setAccessible(true);
            zoField.setDouble(target, pos.f_82481_);
            
            target.m_20256_(pos);
        } catch (Exception ignored) {}
    }
}
