/*
 * Keeps one shared manager for two features: an eraser that kills non-player entities whose
 * registry id contains a keyword, and AllReturn, whose state lives in AllReturnService. The first
 * activation of either feature calls initialize, which starts the service and registers the
 * instance on the Forge event bus so onServerTick runs. At the end of each server tick, while the
 * eraser is on, it drops expired cooldown entries, collects matches in each level and kills them
 * in the owner's name. Usage counters rise on off-to-on switches, and resetAllFeatures zeroes
 * them.
 */
package com.calrevik.shizuku.entity;

import com.calrevik.shizuku.entity.eraserservice.AllReturnService;
import com.calrevik.shizuku.util.EntityKillerHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.server.ServerLifecycleHooks;

/**
 * EntityEraser 与 AllReturn 的统一管理器（/shizuku entityeraser|ee|allreturn|ar|all）。
 * EntityEraser 按关键词擦除实体，AllReturn 交给 AllReturnService 执行。
 */
public class EntityEraserManager {

    /**
     * Matched by substring against the lowercased registry id ("namespace:path"), so an entry
     * ending in ':' filters a whole namespace.
     */
    private static final String[] DEFAULT_KEYWORDS = {"wither", "ender_dragon", "shulker", "enderman"};
    /** An entity that was erased is not erased again within this window. */
    private static final long ERASE_COOLDOWN_MS = 5000;

    /**
     * Volatile is needed for the double-checked locking in getInstance, so another thread never
     * sees a reference to a half-built manager.
     */
    private static volatile EntityEraserManager instance;

    /**
     * Set once by initialize and never cleared here, so the event bus registration happens at most
     * once per instance.
     */
    private final AtomicBoolean managerActive = new AtomicBoolean(false);
    private final AtomicBoolean entityEraserActive = new AtomicBoolean(false);
    private final AtomicInteger entityEraserUsageCount = new AtomicInteger();
    private final AtomicInteger allReturnUsageCount = new AtomicInteger();
    /**
     * Maps an erased entity's UUID to the millisecond time of its erase; onServerTick both reads
     * and prunes it.
     */
    private final Map<UUID, Long> lastErased = new ConcurrentHashMap<>();
    /** The player who turned the eraser on; kills are made in this player's name. */
    private volatile Player eraserOwner;

    private EntityEraserManager() {}

    public static EntityEraserManager getInstance() {
        if (instance == null) {
            synchronized (EntityEraserManager.class) {
                if (instance == null) {
                    instance = new EntityEraserManager();
                }
            }
        }
        return instance;
    }

    public boolean isManagerActive() {
        return managerActive.get();
    }

    /**
     * 初始化管理器：启动 AllReturnService，并订阅服务器刻以运行擦除器。
     */
    public void initialize() {
        // The compare-and-set turns repeat calls into no-ops; registering twice would deliver each
        // tick twice.
        if (managerActive.compareAndSet(false, true)) {
            AllReturnService.getInstance().initialize();
            // The instance is registered so the non-static tick handler below receives events.
            MinecraftForge.EVENT_BUS.register(this);
            System.out.println("§d[EntityEraserManager] 管理器已初始化（功能未自动激活）");
        }
    }

    // ==================== EntityEraser ====================

    /** Initializes first if needed, so toggle works before any on/status command. */
    public void activateEntityEraser(Player player) {
        initialize();
        // The owner is replaced even when the eraser is already on, so a second activation moves
        // kills to the new player without raising the count.
        eraserOwner = player;
        if (entityEraserActive.compareAndSet(false, true)) {
            entityEraserUsageCount.incrementAndGet();
        }
    }

    public void deactivateEntityEraser(Player player) {
        // The player argument is not used; any caller can switch the eraser off.
        entityEraserActive.set(false);
        eraserOwner = null;
    }

    public void toggleEntityEraser(Player player) {
        if (isEntityEraserActive()) {
            deactivateEntityEraser(player);
        } else {
            activateEntityEraser(player);
        }
    }

    public boolean isEntityEraserActive() {
        return entityEraserActive.get();
    }

    // ==================== AllReturn ====================

    public void activateAllReturn(Player player) {
        initialize();
        AllReturnService service = AllReturnService.getInstance();
        // The count rises only when the service reports itself inactive, so activating an already
        // running AllReturn is not counted.
        if (!service.isAllReturnActive()) {
            allReturnUsageCount.incrementAndGet();
        }
        service.activateAllReturn();
    }

    public void deactivateAllReturn(Player player) {
        AllReturnService.getInstance().deactivateAllReturn();
    }

    public void toggleAllReturn(Player player) {
        if (isAllReturnActive()) {
            deactivateAllReturn(player);
        } else {
            activateAllReturn(player);
        }
    }

    /** The service's own flag, so a direct activation (allreturn test) is seen here too. */
    public boolean isAllReturnActive() {
        return AllReturnService.getInstance().isAllReturnActive();
    }

    // ==================== 公共接口 ====================

    /** 关闭两个功能并清空所有记录与计数。 */
    public void resetAllFeatures(Player player) {
        // managerActive and the bus registration stay in place, so a later activation goes
        // straight to work without initializing again.
        deactivateEntityEraser(player);
        AllReturnService.getInstance().resetAllFeatures();
        lastErased.clear();
        entityEraserUsageCount.set(0);
        allReturnUsageCount.set(0);
    }

    public Map<String, Object> getFeatureStats() {
        Map<String, Object> stats = new HashMap<>();
        stats.put("manager_active", managerActive.get());
        stats.put("entity_eraser_active", isEntityEraserActive());
        stats.put("allreturn_active", isAllReturnActive());
        stats.put("entity_eraser_usage_count", entityEraserUsageCount.get());
        stats.put("allreturn_usage_count", allReturnUsageCount.get());
        return stats;
    }

    // ==================== 擦除逻辑 ====================

    @SubscribeEvent
    public void onServerTick(TickEvent.ServerTickEvent event) {
        // Only the END phase runs, so the eraser works once per tick rather than twice.
        if (event.phase != TickEvent.Phase.END || !entityEraserActive.get()) {
            return;
        }
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server == null) return;

        long now = System.currentTimeMillis();
        // Example: an entity erased at 1000 ms is kept at 6000 (a difference of 5000, not above
        // 5000) and removed at 6001, so it becomes a target again.
        lastErased.values().removeIf(time -> now - time > ERASE_COOLDOWN_MS);
        for (ServerLevel level : server.m_129785_()) {
            // Collected first: the kill removes entities from the collection being walked.
            List<Entity> targets = new ArrayList<>();
            // Players are skipped, as are entities with a cooldown entry and those for which
            // m_213877_ returns true.
            for (Entity entity : level.m_8583_()) {
                if (entity != null && !entity.m_213877_() && !(entity instanceof Player)
                        && !lastErased.containsKey(entity.m_20148_()) && matchesKeyword(entity)) {
                    targets.add(entity);
                }
            }
            for (Entity entity : targets) {
                // The time is stored before the kill, so an entity that survives it is still
                // skipped for the cooldown window.
                lastErased.put(entity.m_20148_(), now);
                // eraserOwner is null once the eraser has been deactivated, and the helper
                // receives that value as it stands.
                EntityKillerHelper.killEntity(entity, eraserOwner);
                System.out.println("§d[EntityEraserManager] 擦除实体: " + entity.m_7755_().getString());
            }
        }
    }

    private boolean matchesKeyword(Entity entity) {
        // An entity type with no registry key never matches.
        ResourceLocation key = ForgeRegistries.ENTITY_TYPES.getKey(entity.m_6095_());
        if (key == null) return false;
        // Example: "minecraft:wither_skeleton" contains "wither" and "minecraft:shulker_bullet"
        // contains "shulker", so both match, while "minecraft:zombie" matches no keyword.
        String id = key.toString().toLowerCase();
        for (String keyword : DEFAULT_KEYWORDS) {
            if (id.contains(keyword)) {
                return true;
            }
        }
        return false;
    }
}
