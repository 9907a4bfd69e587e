/*
 * Unless shizuku.chaoswither.allowed is "true", the join, spawn and sweep paths stop entities that
 * isChaosWither matches from joining or staying in server levels. A newly joining WitherBoss that
 * is not matched has its m_21223_ value halved. Loading the class starts two repeating jobs on one
 * scheduler thread. One queues a per-level sweep onto the server thread every 10 seconds after a
 * 5-second delay. The other reads each level's entityManager by reflection every 5 seconds after a
 * 2-second delay and discards matches without checking the property.
 */
package com.calrevik.shizuku.server;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.living.MobSpawnEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.server.ServerLifecycleHooks;

/**
 * 终极 Chaos Wither 拦截器，通过事件拦截和定期清理阻止模组实体生成。
 */
@Mod.EventBusSubscriber
public class ChaosWitherUltimateInterceptor {
    
    /**
     * A single thread serves both repeating jobs, so a slow run of one delays the other.
     */
    private static final ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(1);
    private static boolean isInitialized = false;
    
    static {
        // 在类加载时立即初始化
        initialize();
    }
    
    /**
     * 初始化拦截器
     */
    public static void initialize() {
        // initialize is public but guarded, so calling it after class loading does nothing. The
        // flag is set only after both jobs are scheduled.
        if (isInitialized) return;
        
        // 启动定期清理任务
        startPeriodicCleanup();
        
        // 启动实体监控
        startEntityMonitoring();
        
        isInitialized = true;
    }
    
    /**
     * 拦截实体加入世界事件
     */
    @SubscribeEvent
    public static void onEntityJoinLevel(EntityJoinLevelEvent event) {
        if (event.getLevel().m_5776_()) return;
        
        Entity entity = event.getEntity();
        
        // 如果允许生成，则跳过拦截
        if ("true".equals(System.getProperty("shizuku.chaoswither.allowed"))) {
            System.out.println("[ChaosWitherInterceptor] 混沌凋零生成已允许，跳过拦截");
            return;
        }
        
        // A matched entity is only cancelled here, not discarded. The method then returns, so a
        // matched WitherBoss subclass is never weakened.
        if (isChaosWither(entity)) {
            event.setCanceled(true);
            System.out.println("[ChaosWitherInterceptor] 阻止了Chaos Wither实体加入世界: " + entity);
            return;
        }
        
        // 削弱普通 Wither Boss
        if (entity instanceof WitherBoss && !event.loadedFromDisk()) {
            // Each unmatched WitherBoss gets its m_21223_ value halved when it joins a level, not
            // when it is loaded again with its chunk or world, so a saved wither keeps its health.
            weakenWither((WitherBoss) entity);
        }
    }
    
    /**
     * 拦截生物生成事件
     */
    @SubscribeEvent
    public static void onMobSpawnFinalize(MobSpawnEvent.FinalizeSpawn event) {
        // This handler applies the same test as the join handler but does no weakening, so a
        // WitherBoss is weakened only when it joins.
        if (event.getLevel().m_5776_()) return;
        
        // 如果允许生成，则跳过拦截
        if ("true".equals(System.getProperty("shizuku.chaoswither.allowed"))) {
            System.out.println("[ChaosWitherInterceptor] 混沌凋零生成已允许，跳过拦截");
            return;
        }
        
        if (isChaosWither(event.getEntity())) {
            event.setCanceled(true);
            System.out.println("[ChaosWitherInterceptor] 阻止了Chaos Wither生成: " + event.getEntity());
        }
    }
    
    /**
     * 检查实体是否为 Chaos Wither
     */
    private static boolean isChaosWither(Entity entity) {
        // Both the m_7755_ string and the class name are lower-cased before matching, so a name
        // ChaosWither becomes chaoswither and matches. The last check uses m_6095_().toString()
        // instead of a registry key. With no try block here, an exception from these calls reaches
        // the event handler.
        if (entity == null) return false;
        
        String entityName = entity.m_7755_().getString().toLowerCase();
        String className = entity.getClass().getName().toLowerCase();
        
        return entityName.contains("混沌凋零") ||
               entityName.contains("chaoswither") ||
               className.contains("chaoswither") ||
               className.contains("chaos_wither") ||
               entity.m_6095_().toString().toLowerCase().contains("chaoswither");
    }
    
    /**
     * 削弱 Wither，将其当前血量减半
     */
    private static void weakenWither(WitherBoss wither) {
        // m_21223_ is read once and half of it is passed to m_21153_; for example, 300 becomes
        // 150.
        try {
            // 减少 Wither 的属性，使其更容易被制服
            wither.m_21153_(wither.m_21223_() * 0.5f); // 减少一半血量
            
            System.out.println("[ChaosWitherInterceptor] 增强了凋零怪防护: " + wither);
        } catch (Exception e) {
            System.out.println("[ChaosWitherInterceptor] 增强防护失败: " + e.getMessage());
        }
    }
    
    /**
     * 启动定期清理任务
     */
    private static void startPeriodicCleanup() {
        // Each run reads the level list on the scheduler thread but only queues
        // cleanupChaosWitherInLevel per level with server.execute. The sweeps then run on the
        // server thread.
        scheduler.scheduleAtFixedRate(() -> {
            try {
                MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
                if (server == null) return;
                
                // 清理所有维度的 Chaos Wither（在服务器线程上执行）
                for (ServerLevel level : server.m_129785_()) {
                    server.execute(() -> cleanupChaosWitherInLevel(level));
                }
            } catch (Exception e) {
                System.out.println("[ChaosWitherInterceptor] 定期清理失败: " + e.getMessage());
            }
        }, 5, 10, TimeUnit.SECONDS);
    }
    
    /**
     * 启动实体监控任务
     */
    private static void startEntityMonitoring() {
        // Unlike the sweep, monitorAndKillChaosWither is called directly from the scheduler
        // thread, not queued.
        scheduler.scheduleAtFixedRate(() -> {
            try {
                MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
                if (server == null) return;
                
                for (ServerLevel level : server.m_129785_()) {
                    monitorAndKillChaosWither(level);
                }
            } catch (Exception e) {
                System.out.println("[ChaosWitherInterceptor] 实体监控失败: " + e.getMessage());
            }
        }, 2, 5, TimeUnit.SECONDS);
    }
    
    /**
     * 清理指定维度的 Chaos Wither
     */
    private static void cleanupChaosWitherInLevel(ServerLevel level) {
        // 如果允许生成，则跳过清理
        if ("true".equals(System.getProperty("shizuku.chaoswither.allowed"))) return;
        // There is no per-entity try, so an exception partway through abandons the rest of this
        // level and its count is not logged.
        try {
            // 遍历所有实体
            Iterable<Entity> entities = level.m_8583_();
            int removedCount = 0;
            
            for (Entity entity : entities) {
                if (isChaosWither(entity)) {
                    entity.m_142687_(Entity.RemovalReason.DISCARDED);
                    removedCount++;
                }
            }
            
            if (removedCount > 0) {
                System.out.println("[ChaosWitherInterceptor] 在 " + level.m_46472_() + " 中清理了 " + removedCount + " 个Chaos Wither实体");
            }
        } catch (Exception e) {
            System.out.println("[ChaosWitherInterceptor] 清理失败: " + e.getMessage());
        }
    }
    
    /**
     * 监控并杀死 Chaos Wither
     */
    private static void monitorAndKillChaosWither(ServerLevel level) {
        try {
            // 通过反射获取实体管理器
            Field entityManagerField = level.getClass().getDeclaredField("entityManager");
            entityManagerField.setAccessible(true);
            Object entityManager = entityManagerField.get(level);
            
            if (entityManager != null) {
                // 尝试获取所有实体
                Method getEntitiesMethod = entityManager.getClass().getMethod("getAllEntities");
                if (getEntitiesMethod != null) {
                    Iterable<Entity> entities = (Iterable<Entity>) getEntitiesMethod.invoke(entityManager);
                    
                    for (Entity entity : entities) {
                        if (isChaosWither(entity)) {
                            entity.m_142687_(Entity.RemovalReason.DISCARDED);
                            System.out.println("[ChaosWitherInterceptor] 监控发现并移除了Chaos Wither: " + entity);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // 忽略反射失败
        }
    }
    
    /**
     * 清理拦截器
     */
    public static void shutdown() {
        if (scheduler != null && !scheduler.isShutdown()) {
            // shutdown stops further periodic runs and waits up to 5 seconds for a running one. If
            // that run has not finished, shutdownNow forces it. On interruption, the forced
            // shutdown still happens and the interrupt flag is restored for the caller.
            // isInitialized stays true, so the jobs are never rescheduled.
            scheduler.shutdown();
            try {
                if (!scheduler.awaitTermination(5, TimeUnit.SECONDS)) {
                    scheduler.shutdownNow();
                }
            } catch (InterruptedException e) {
                scheduler.shutdownNow();
                Thread.currentThread().interrupt();
            }
        }
    }
}
