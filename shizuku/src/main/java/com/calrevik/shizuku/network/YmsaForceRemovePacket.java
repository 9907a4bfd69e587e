/*
 * Carries a batch of entity ids, UUIDs and per-entity flags from the server and, on the client
 * main thread, pulls each matching entity out of the client level's lookup maps, section storage,
 * tick lists and part-entity maps. encode and decode must keep the same field order: the id array,
 * then the UUID count and UUIDs, then the flag count and flags. A non-empty flag array means a
 * full kill, and every listed UUID is first recorded with YmsaClientErase, which onEntityJoinLevel
 * checks to cancel any later join of that entity. An empty flag array means identity-only removal,
 * where each id must match the UUID at the same index.
 */
package com.calrevik.shizuku.network;

import com.calrevik.shizuku.client.YmsaClientErase;
import com.calrevik.shizuku.client.YmsaRenderKiller;
import com.calrevik.shizuku.mixin.ClassInstanceMultiMapAccessor;
import com.calrevik.shizuku.mixin.ClientLevelAccessor;
import com.calrevik.shizuku.mixin.EntityAccessor;
import com.calrevik.shizuku.mixin.EntityLookupAccessor;
import com.calrevik.shizuku.mixin.EntitySectionAccessor;
import com.calrevik.shizuku.mixin.EntityTickListAccessor;
import com.calrevik.shizuku.mixin.SynchedEntityDataAccessor;
import com.calrevik.shizuku.mixin.TransientEntitySectionManagerAccessor;

import java.lang.reflect.Field;
import java.util.List;
import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.SectionPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.entity.EntityInLevelCallback;
import net.minecraft.world.level.entity.EntityLookup;
import net.minecraft.world.level.entity.EntitySection;
import net.minecraft.world.level.entity.EntitySectionStorage;
import net.minecraft.world.level.entity.EntityTickList;
import net.minecraft.world.level.entity.TransientEntitySectionManager;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.NetworkEvent;

@Mod.EventBusSubscriber(Dist.CLIENT)
public class YmsaForceRemovePacket {
/**
 * 强制移除客户端实体包
 * 用于立即清除客户端的实体数据
 */
    private final int[] entityIds;
    /**
     * Parallel to entityIds by index; in identity-only mode entityUuids[i] must equal the UUID of
     * the entity found for entityIds[i], otherwise that entity is left in place.
     */
    private final UUID[] entityUuids;
    /**
     * Empty switches handle into identity-only mode; otherwise typeKills[i] true also sends entity
     * i to YmsaRenderKiller. Its length need not equal entityIds.length, and indexes past its end
     * count as false.
     */
    private final boolean[] typeKills; // 识别数据

    /**
     * Keeps the array references as given without copying, so callers should not change the arrays
     * after building the packet.
     */
    public YmsaForceRemovePacket(int[] entityIds, UUID[] entityUuids, boolean[] typeKills) {
        this.entityIds = entityIds;
        this.entityUuids = entityUuids;
        this.typeKills = typeKills;
    }

    /**
     * Writes the id array first, then each of the other arrays as a count followed by its
     * elements; decode reads in exactly this order, so a new field has to be added at the same
     * point in both methods.
     */
    public static void encode(YmsaForceRemovePacket msg, FriendlyByteBuf buf) {
        buf.m_130089_(msg.entityIds);
        buf.m_130130_(msg.entityUuids.length);
        for (UUID u : msg.entityUuids) buf.m_130077_(u);
        
        // 编码识别数据
        buf.m_130130_(msg.typeKills.length);
        for (boolean b : msg.typeKills) buf.writeBoolean(b);
    }

    public static YmsaForceRemovePacket decode(FriendlyByteBuf buf) {
        int[] ids = buf.m_130100_();
        // The count written by encode sizes the array; a count of zero gives an empty array, and
        // for the flags that makes handle treat the packet as identity-only.
        int uSize = buf.m_130242_();
        UUID[] uuids = new UUID[uSize];
        for (int i = 0; i < uSize; i++) uuids[i] = buf.m_130259_();
        
        // 解码识别数据
        int kSize = buf.m_130242_();
        boolean[] kills = new boolean[kSize];
        for (int i = 0; i < kSize; i++) kills[i] = buf.readBoolean();
        
        return new YmsaForceRemovePacket(ids, uuids, kills);
    }

    /**
     * The body is queued with enqueueWork so it runs on the client main thread rather than the
     * network thread, since it changes level data structures.
     */
    public static void handle(YmsaForceRemovePacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            // Zero flags means identity-only even when ids and UUIDs are present: UUIDs are
            // checked per entity and nothing goes on the erase list.
            boolean isIdentityOnly = msg.typeKills.length == 0;

            // 强效清理：记录 UUID 到黑名单，确保下一帧不再渲染
            if (!isIdentityOnly) {
                // Recorded before the level check below, so the UUIDs are remembered even when no
                // level is loaded, and onEntityJoinLevel can still reject those entities later.
                for (UUID u : msg.entityUuids) {
                    YmsaClientErase.markErased(u);
                }
            }

            Minecraft mc = Minecraft.m_91087_();
            // With no level there is nothing to remove; the packet is still marked handled below.
            if (mc == null || mc.f_91073_ == null) return;
            ClientLevel level = mc.f_91073_;
            
            for (int i = 0; i < msg.entityIds.length; i++) {
                int id = msg.entityIds[i];
                
                // 1. 获取实体 (尝试主列表和部分列表)
                Entity entity = level.m_6815_(id);
                // Only identity-only packets fall back to the part-entity map exposed by
                // ClientLevelAccessor for ids missing from the main lookup.
                if (entity == null && isIdentityOnly) {
                    entity = ((ClientLevelAccessor) level).ymsa$getPartEntities().get(id);
                }

                // Ids the client does not know are skipped, so a packet naming an entity already
                // gone just moves on to the next index.
                if (entity == null) continue;

                // --- 安全校验 ---
                // 如果是不带记录的强制清理，必须 100% 匹配 UUID
                if (isIdentityOnly) {
                    // 如果索引超出了 UUID 数组边界，或者 UUID 不匹配，禁止移除操作
                    if (i >= msg.entityUuids.length || !msg.entityUuids[i].equals(entity.m_20148_())) {
                        // Example: ids {5, 9} with UUIDs {A}; for id 9 the index 1 is not below
                        // length 1, so that entity is skipped even if it exists.
                        continue; // 检测到不匹配，跳过该实体
                    }
                }
                // ----------------

                try {
                    // Any exception aborts only this entity's remaining steps, so a failure in the
                    // level removal also skips the tracker purge and the render kill for it.
                    forceRemoveClientEntity(entity, level);
                    
                    // 清理 Boss 插件的内部追踪列表
                    purgeBossTrackers(entity);
                    
                    // 按标记执行渲染层面的击杀
                    if (msg.typeKills != null && i < msg.typeKills.length && msg.typeKills[i]) {
                        // The index check keeps a shorter flag array from being read past its end;
                        // with 3 ids and flags {true}, only entity 0 is render-killed.
                        com.calrevik.shizuku.client.YmsaRenderKiller.killEntity(entity);
                    }
                } catch (Exception e) {
                    // 忽略单个实体移除异常
                }
            }
        });
        // Marked handled at once; the queued work runs later on the main thread.
        ctx.get().setPacketHandled(true);
    }

    /** An erased entity the server sends again stays out of the client level, so it is never rendered. */
    @SubscribeEvent
    public static void onEntityJoinLevel(EntityJoinLevelEvent event) {
        // Only joins that pass the level's side check are affected, and the cancel relies on
        // YmsaClientErase having the entity recorded from an earlier non-identity-only packet.
        if (event.getLevel().m_5776_() && YmsaClientErase.isErased(event.getEntity())) event.setCanceled(true);
    }

    /**
     * Removes the entity from a static collection named livingEntities in two optional EventHandle
     * classes found by reflection. If a class or field is absent, or the value is not a
     * Collection, that lookup is skipped; the two try blocks are independent, so one failing does
     * not stop the other.
     */
    private static void purgeBossTrackers(Entity entity) {
        // 尝试从 Witherzilla 的追踪列表中移除
        try {
            // 通过反射访问其 EventHandle
            Class<?> witherzillaEvents = Class.forName("com.wzz.witherzilla.event.EventHandle");
            Field listField = witherzillaEvents.getDeclaredField("livingEntities");
            listField.setAccessible(true);
            // Passing null reads the field as static; a non-static field throws here and the
            // exception is swallowed.
            Object listObj = listField.get(null);
            if (listObj instanceof java.util.Collection) {
                ((java.util.Collection<?>) listObj).remove(entity);
            }
        } catch (Exception e) {
            // 如果没装或者反射失败，忽略
        }
        
        // 同样尝试 ChaosWither 的
        try {
            Class<?> chaosEvents = Class.forName("net.wzz.chaoswither.event.EventHandle");
            Field listField = chaosEvents.getDeclaredField("livingEntities");
            listField.setAccessible(true);
            Object listObj = listField.get(null);
            if (listObj instanceof java.util.Collection) {
                ((java.util.Collection<?>) listObj).remove(entity);
            }
        } catch (Exception e) {}
    }

    /**
     * Strips the entity from each client-side structure in turn: Float synched values are zeroed,
     * a removal reason and replacement level callback are set, then it is deleted from the UUID
     * and id lookups, its section, the active and passive tick lists and both part-entity
     * collections. Most steps are wrapped separately so one failing does not stop the later ones.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void forceRemoveClientEntity(Entity entity, ClientLevel level) {
        // 0. 将所有 Float 类型的同步数据归零
        try {
            // Each synched value whose current value is a Float is set to 0.0f and other types are
            // untouched; an exception ends this loop but not the removal steps after it.
            var rawData = ((SynchedEntityDataAccessor) entity.m_20088_()).ymsa$getItemsById();
            for (Object entry : rawData.values()) {
                SynchedEntityData.DataItem item = (SynchedEntityData.DataItem) entry;
                var val = item.m_135403_();
                if (val instanceof Float) {
                    item.m_135397_(0.0f);
                }
            }
        } catch (Exception ignored) {}

        // 1. 标记为已销毁
        ((EntityAccessor) entity).ymsa$setRemovalReason(Entity.RemovalReason.KILLED);

        // 将实体的关卡回调置为空回调
        entity.m_141960_(EntityInLevelCallback.f_156799_);

        // 2. 使用 Accessor 清理底层 EntityLookup
        TransientEntitySectionManager<Entity> manager = ((ClientLevelAccessor) level).ymsa$getEntityStorage();
        // The lookup keeps separate maps keyed by UUID and by int id, so the entity has to be
        // removed from both.
        EntityLookup<Entity> lookup = ((TransientEntitySectionManagerAccessor) manager).ymsa$getEntityStorage();
        
        ((EntityLookupAccessor) lookup).ymsa$getByUuid().remove(entity.m_20148_());
        ((EntityLookupAccessor) lookup).ymsa$getById().remove(entity.m_19879_());

        // 3. 清理空间分区 Section
        long sectionPos = SectionPos.m_123199_(entity.m_20183_()).m_123252_();
        // The section key comes from the entity's current block position, so only the section
        // covering that position is searched.
        EntitySectionStorage<Entity> sectionStorage = ((TransientEntitySectionManagerAccessor) manager).ymsa$getSectionStorage();
        EntitySection<Entity> section = sectionStorage.m_156895_(sectionPos);
        // When no section exists for that key, the section step is skipped and removal continues
        // with the tick lists.
        if (section != null) {
            try {
                // 尝试使用原版移除
                section.m_188355_(entity);
            } catch (Exception ignored) {}
            
            // 兜底：手动遍历分区存储中的所有列表并移除该实体
            try {
                // The fallback runs even after the section's own removal succeeds; List.remove
                // returns false for an absent element, so the second pass changes nothing in that
                // case.
                var classMap = ((ClassInstanceMultiMapAccessor) ((EntitySectionAccessor) section).ymsa$getStorage()).ymsa$getByClass();
                for (List<?> list : classMap.values()) {
                    list.remove(entity);
                }
            } catch (Exception e) {
                // 理论上不应发生，但为了不崩服保留 catch
            }
        }

        // 4. 清理全局 Tick 列表
        EntityTickList tickList = ((ClientLevelAccessor) level).ymsa$getTickingEntities();
        ((EntityTickListAccessor) tickList).ymsa$getActive().remove(entity.m_19879_());
        ((EntityTickListAccessor) tickList).ymsa$getPassive().remove(entity.m_19879_());

        // 5. 清除部分实体 (Ender Dragon 等)
        try {
            // Both part-entity removals run and are guarded separately: this one filters by id
            // over the collection from level.getPartEntities, the next removes by id key from the
            // accessor's map.
            level.getPartEntities().removeIf(part -> part.m_19879_() == entity.m_19879_());
        } catch (Exception e) {
            // 某些环境下 getPartEntities 可能不可用
        }
        try {
             ((ClientLevelAccessor) level).ymsa$getPartEntities().remove(entity.m_19879_());
        } catch (Exception ignored) {}
    }
}
