/*
 * Unless the system property shizuku.chaoswither.allowed is "true", entities that
 * isChaosWitherEntity matches are discarded as they join a level and by a sweep of every server
 * level every 2 seconds. Loading the class schedules that sweep on a one-thread scheduler, which
 * hands each sweep to the server thread. It then runs a reflective pass over a fixed list of class
 * names, whatever the property says. That pass sets matching static boolean fields to false,
 * clears static collections and maps, and invokes no-argument static cleanup methods. The join
 * handler and both sweeps share isChaosWitherEntity, and shutdown stops the scheduler.
 */
package com.calrevik.shizuku.server;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Collection;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.server.ServerLifecycleHooks;

/**
 * Chaos Wither 拦截器，阻止混沌凋零模组的功能。
 * 通过事件拦截、反射禁用核心类和定期清理实体来实现。
 */
@Mod.EventBusSubscriber
public class ChaosWitherInterceptor {
    
    private static final ScheduledExecutorService CLEANUP_EXECUTOR = Executors.newScheduledThreadPool(1);
    /**
     * This flag is set only after the task is scheduled and the reflective pass returns, so it
     * stays false if an exception escapes first.
     */
    private static boolean isInitialized = false;
    
    static {
        // 在类加载时立即初始化
        initializeInterceptor();
    }
    
    /**
     * 初始化拦截器，禁用模组核心功能
     */
    private static void initializeInterceptor() {
        if (isInitialized) return;
        
        // The periodic task is registered before disableChaosWitherCore runs, so sweeps keep
        // happening even if that reflective pass fails. An exception reaching the outer catch is
        // only logged.
        try {
            // The § prefix is a Minecraft formatting code, and System.out prints it as plain
            // characters.
            System.out.println("§d[ChaosWitherInterceptor] 开始初始化混沌凋零拦截器");
            
            // 启动定期清理任务
            CLEANUP_EXECUTOR.scheduleAtFixedRate(() -> {
                // This catch is needed because an exception escaping a scheduleAtFixedRate task
                // cancels every later run. The first run is after 1 second, then one every 2
                // seconds. The sweep itself runs on the server thread, which owns the levels.
                try {
                    // A null server means there is nothing to sweep this tick, so the task just
                    // waits for the next one.
                    MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
                    // Each run queues one more sweep whether or not the previous queued sweep has
                    // run yet.
                    if (server != null) server.execute(ChaosWitherInterceptor::performAggressiveCleanup);
                } catch (Exception e) {
                    System.out.println("§d[ChaosWitherInterceptor] 清理任务执行失败: " + e.getMessage());
                }
            }, 1, 2, TimeUnit.SECONDS);
            
            // 尝试禁用模组的核心功能
            disableChaosWitherCore();
            
            isInitialized = true;
            System.out.println("§d[ChaosWitherInterceptor] 混沌凋零拦截器初始化完成");
        } catch (Exception e) {
            System.out.println("§d[ChaosWitherInterceptor] 初始化失败: " + e.getMessage());
        }
    }
    
    /**
     * 监听实体加入世界事件，立即拦截混沌凋零
     */
    @SubscribeEvent
    public static void onEntityJoinLevel(EntityJoinLevelEvent event) {
        try {
            // If the entity is null, the event is neither cancelled nor logged.
            Entity entity = event.getEntity();
            if (entity == null) return;
            
            // 如果允许生成，则跳过拦截
            if ("true".equals(System.getProperty("shizuku.chaoswither.allowed"))) {
                // The property is read on every join event, so setting it at runtime affects the
                // next entity. While it is "true", this line is printed for every joining entity,
                // matched or not.
                System.out.println("§d[ChaosWitherInterceptor] 混沌凋零生成已允许，跳过拦截");
                return;
            }
            
            // 检查是否为混沌凋零实体
            if (isChaosWitherEntity(entity)) {
                // A matched entity is discarded with m_142687_ and the event is also cancelled.
                // emergency cleanup then discards any other matching entity already present in the
                // same level.
                System.out.println("§d[ChaosWitherInterceptor] 拦截混沌凋零实体: " + entity.m_7755_().getString());
                
                // 立即移除实体
                entity.m_142687_(Entity.RemovalReason.DISCARDED);
                
                // 取消事件
                event.setCanceled(true);
                
                // 执行紧急清理
                performEmergencyCleanup(entity.m_9236_());
            }
        } catch (Exception e) {
            // Any exception, including one from the emergency sweep, is only logged. The event
            // keeps whatever state it had reached, so if setCanceled already ran, the entity stays
            // blocked.
            System.out.println("§d[ChaosWitherInterceptor] 实体拦截失败: " + e.getMessage());
        }
    }
    
    /**
     * 检查实体是否为混沌凋零
     */
    private static boolean isChaosWitherEntity(Entity entity) {
        // There are three checks, and the first match returns true. First, the lower-cased class
        // name contains chaoswither or chaos_wither; for example,
        // net.wzz.chaoswither.entity.ChaosWitherEntity lower-cased contains chaoswither. Second,
        // the m_7755_ string, compared case-sensitively, contains 混沌凋零 or ChaosWither. Third,
        // m_135827_ of the ENTITY_TYPES key equals chaoswither. Any exception counts as no match.
        try {
            if (entity == null) return false;
            
            String className = entity.getClass().getName().toLowerCase();
            // This string is read before the class check, so an exception here returns false even
            // when the class name would have matched.
            String entityName = entity.m_7755_().getString();
            
            // 检查类名
            if (className.contains("chaoswither") || className.contains("chaos_wither")) {
                return true;
            }
            
            // 检查实体名
            if (entityName.contains("混沌凋零") || entityName.contains("ChaosWither")) {
                return true;
            }
            
            // 检查注册名
            ResourceLocation key = ForgeRegistries.ENTITY_TYPES.getKey(entity.m_6095_());
            // The key can be null, for a type missing from ENTITY_TYPES, and then this check is
            // skipped.
            if (key != null && "chaoswither".equals(key.m_135827_())) {
                return true;
            }
            
            return false;
        } catch (Exception e) {
            return false;
        }
    }
    
    /**
     * 执行紧急清理，移除单个世界中的所有混沌凋零实体
     */
    private static void performEmergencyCleanup(Level level) {
        try {
            // Only a ServerLevel is swept. A null level or any other Level fails the pattern match
            // and returns at once.
            if (!(level instanceof ServerLevel serverLevel)) return;
            
            // Each removal has its own try block, so one failing entity does not stop the loop
            // over m_8583_.
            for (Entity entity : serverLevel.m_8583_()) {
                if (isChaosWitherEntity(entity)) {
                    try {
                        entity.m_142687_(Entity.RemovalReason.DISCARDED);
                        System.out.println("§d[ChaosWitherInterceptor] 紧急清理移除: " + entity.m_7755_().getString());
                    } catch (Exception e) {
                        // 忽略单个实体移除失败
                    }
                }
            }
        } catch (Exception e) {
            System.out.println("§d[ChaosWitherInterceptor] 紧急清理失败: " + e.getMessage());
        }
    }
    
    /**
     * 执行激进的清理，覆盖所有世界
     */
    private static void performAggressiveCleanup() {
        // 如果允许生成，则跳过清理
        if ("true".equals(System.getProperty("shizuku.chaoswither.allowed"))) return;
        // The property is checked before any work, so a sweep already queued does nothing if the
        // property became "true" in the meantime.
        try {
            MinecraftServer server = null;
            
            // 尝试获取服务器实例
            try {
                // The server is the running one Forge holds. With none running, server stays
                // null and this round does nothing, with no log.
                server = ServerLifecycleHooks.getCurrentServer();
            } catch (Exception e) {
                // 忽略获取服务器失败
            }
            
            if (server != null) {
                // Counts rise only when m_142687_ returns normally. There is one log line per
                // level with removals, then one total line. For example, 2 removals in one level
                // and 1 in another give two level lines and a total of 3.
                int totalRemoved = 0;
                // Every level from m_129785_ is walked, and each level's m_8583_ entities are
                // tested with the same check as the join handler.
                for (ServerLevel level : server.m_129785_()) {
                    int removedCount = 0;
                    for (Entity entity : level.m_8583_()) {
                        if (isChaosWitherEntity(entity)) {
                            try {
                                entity.m_142687_(Entity.RemovalReason.DISCARDED);
                                removedCount++;
                                totalRemoved++;
                            } catch (Exception e) {
                                // 忽略单个实体移除失败
                            }
                        }
                    }
                    if (removedCount > 0) {
                        System.out.println("§d[ChaosWitherInterceptor] 定期清理：在维度 " + level.m_46472_().m_135782_() + " 中移除 " + removedCount + " 个混沌凋零实体");
                    }
                }
                
                if (totalRemoved > 0) {
                    System.out.println("§d[ChaosWitherInterceptor] 定期清理完成：总共移除 " + totalRemoved + " 个混沌凋零实体");
                }
            }
        } catch (Exception e) {
            System.out.println("§d[ChaosWitherInterceptor] 激进清理失败: " + e.getMessage());
        }
    }
    
    /**
     * 尝试禁用混沌凋零模组的核心功能
     */
    private static void disableChaosWitherCore() {
        // Each class name is tried on its own, and ClassNotFoundException skips only that name, so
        // with none present nothing is changed or logged. Class.forName also runs the static
        // initializer of any class it finds before fields are touched.
        try {
            // 尝试设置模组的状态变量
            String[] targetClasses = {
                "net.wzz.chaoswither.ChaoswitherMod",
                "net.wzz.chaoswither.entity.ChaosWitherEntity",
                "net.wzz.chaoswither.utils.ChaosUtil",
                "net.wzz.chaoswither.command.HappyModeCommand"
            };
            
            for (String className : targetClasses) {
                try {
                    Class<?> clazz = Class.forName(className);
                    System.out.println("§d[ChaosWitherInterceptor] 发现目标类: " + className);
                    
                    // 尝试修改静态字段
                    for (Field field : clazz.getDeclaredFields()) {
                        try {
                            // setAccessible is called before the static check. If it or any later
                            // step throws for a field, the catch below skips only that field.
                            field.setAccessible(true);
                            
                            // 如果是静态字段
                            if (Modifier.isStatic(field.getModifiers())) {
                                String fieldName = field.getName().toLowerCase();
                                
                                // 尝试设置为false的字段（禁用功能）
                                if ((field.getType() == boolean.class || field.getType() == Boolean.class)) {
                                    // The lower-cased field name must contain one of six
                                    // substrings; for example, a static boolean ENABLE_HOOK
                                    // becomes enable_hook and matches. For a static final field,
                                    // set throws, so that field is skipped.
                                    if (fieldName.contains("enable") || fieldName.contains("active") ||
                                        fieldName.contains("hook") || fieldName.contains("protect") ||
                                        fieldName.contains("spawn") || fieldName.contains("create")) {
                                        
                                        field.set(null, false);
                                        // The logged field name is the lower-cased form, not the
                                        // declared spelling.
                                        System.out.println("§d[ChaosWitherInterceptor] 禁用字段: " + className + "." + fieldName);
                                    }
                                }
                                
                                // 尝试清空集合和Map
                                if (Collection.class.isAssignableFrom(field.getType()) || 
                                    Map.class.isAssignableFrom(field.getType())) {
                                    
                                    // The declared type is tested first and then the actual value.
                                    // A null value matches neither instanceof and is not cleared,
                                    // but the message below is still printed. An unmodifiable
                                    // collection throws on clear and lands in the per-field catch.
                                    Object collectionOrMap = field.get(null);
                                    if (collectionOrMap instanceof Collection) {
                                        ((Collection<?>) collectionOrMap).clear();
                                    }
                                    if (collectionOrMap instanceof Map) {
                                        ((Map<?, ?>) collectionOrMap).clear();
                                    }
                                    System.out.println("§d[ChaosWitherInterceptor] 清空集合: " + className + "." + fieldName);
                                }
                            }
                        } catch (Exception e) {
                            // 忽略单个字段修改失败
                        }
                    }
                    
                    // 尝试调用静态方法来清理
                    String[] cleanupMethods = {
                            "shutdown",
                            "disable",
                            "stop",
                            "destroy"
                    };

                    for (String methodName : cleanupMethods) {
                        try {
                            // With no parameter types, getDeclaredMethod finds only a no-argument
                            // method declared on this class. A missing name throws
                            // NoSuchMethodException, which the catch below skips.
                            Method method = clazz.getDeclaredMethod(methodName);
                            method.setAccessible(true);

                            // Instance methods with these names are looked up but never invoked,
                            // because there is no receiver object.
                            if (Modifier.isStatic(method.getModifiers())) {
                                method.invoke(null);
                                System.out.println("§d[ChaosWitherInterceptor] 调用方法: " + className + "." + methodName);
                            }
                        } catch (Exception e) {
                            // 忽略方法调用失败
                        }
                    }
                    
                } catch (ClassNotFoundException e) {
                    // 类不存在，忽略
                }
            }
            
        } catch (Exception e) {
            System.out.println("§d[ChaosWitherInterceptor] 禁用核心类失败: " + e.getMessage());
        }
    }
    
    /**
     * 清理拦截器资源
     */
    public static void shutdown() {
        // shutdownNow cancels the periodic task and interrupts a run in progress without waiting.
        // Sweeps already handed to server.execute still run. The executor cannot be restarted, and
        // isInitialized stays true, so nothing reschedules it.
        try {
            if (CLEANUP_EXECUTOR != null && !CLEANUP_EXECUTOR.isShutdown()) {
                CLEANUP_EXECUTOR.shutdownNow();
            }
            System.out.println("§d[ChaosWitherInterceptor] 拦截器已关闭");
        } catch (Exception e) {
            System.out.println("§d[ChaosWitherInterceptor] 关闭失败: " + e.getMessage());
        }
    }
}
