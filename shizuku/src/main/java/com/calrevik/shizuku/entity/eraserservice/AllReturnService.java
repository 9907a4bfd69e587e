/*
 * Once switched on, swaps entities from mods for a vanilla mob (nearly always the ender dragon) or
 * kills and removes them outright; what counts as a mod entity is decided by registry namespace,
 * class name or display-name keywords. A pool of four threads polls every 50 ms and every 200 ms,
 * but it only posts work to the server thread. There, executeAllReturnCore scans each level,
 * replacing entities, cleaning up and retrying removals, and executeForceCleanup ages out caches.
 * Two event handlers, registered by initialize, cancel matching entities as they join a level or
 * finish spawning. The static sets and maps are shared across these paths: the replacement records
 * stop an entity being replaced twice, while DEAD_ENTITIES and PENDING_FORCE_REMOVALS keep killed
 * entities targeted until they are gone.
 */
package com.calrevik.shizuku.entity.eraserservice;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.living.MobSpawnEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.server.ServerLifecycleHooks;

/**
 * The handlers below are instance methods, wired up by register(this) in initialize. All mutable
 * state is static, so the single instance from getInstance mainly serves as the receiver for those
 * handlers and for the public calls.
 */
@Mod.EventBusSubscriber(bus = Mod.EventBusSubscriber.Bus.FORGE)
public class AllReturnService {

    /**
     * Set by the first initialize and cleared by shutdown. Only initialize and getStats read it;
     * the tasks and handlers read ALLRETURN_ACTIVE instead.
     */
    private static final AtomicBoolean SERVICE_ACTIVE = new AtomicBoolean(false);
    /**
     * Master switch, read by both polling tasks, again inside the posted server-thread work, and
     * by both spawn checks. It starts false, and only activateAllReturn sets it true.
     */
    private static final AtomicBoolean ALLRETURN_ACTIVE = new AtomicBoolean(false);

    /**
     * UUIDs of originals that were swapped out. They block a second replacement and make
     * cleanupDeadEntities act on any entity still carrying such an id. This set and the three
     * ENTITY_REPLACEMENT_* maps grow until resetAllFeatures clears them.
     */
    private static final Set<UUID> REPLACED_ENTITIES = ConcurrentHashMap.newKeySet();
    private static final Set<UUID> PROTECTED_ENTITIES = ConcurrentHashMap.newKeySet();
    private static final Map<UUID, Long> ENTITY_REPLACEMENT_TIMES = new ConcurrentHashMap<>();
    private static final Map<UUID, String> ENTITY_REPLACEMENT_SOURCES = new ConcurrentHashMap<>();
    private static final Map<UUID, String> ENTITY_REPLACEMENT_TARGETS = new ConcurrentHashMap<>();
    /**
     * Weak keys let an entry vanish once nothing else references the entity. The value is just the
     * NULL_OBJECT marker, since only membership matters. The scan and cleanup reach this plain
     * WeakHashMap from inside server.execute.
     */
    private static final WeakHashMap<Entity, Object> DEAD_ENTITIES = new WeakHashMap<>();
    private static final Object NULL_OBJECT = new Object();

    private static final Set<UUID> FORCE_REMOVAL_QUEUE = ConcurrentHashMap.newKeySet();
    /**
     * Maps an entity UUID to how many more executeForceRemovals passes will retry
     * forceRemoveEntity on it. Entries start at 600 and are dropped once they reach 0.
     */
    private static final Map<UUID, Integer> PENDING_FORCE_REMOVALS = new ConcurrentHashMap<>();

    /**
     * Epoch-millisecond stamps per converted UUID. Only cleanupExpiredConversions reads the
     * values, to age entries out after five minutes; getStats reads the size.
     */
    private static final Map<UUID, Long> RECENTLY_CONVERTED = new ConcurrentHashMap<>();

    /**
     * The pool carries just the two polling tasks. The entity work itself is posted to the server
     * thread, so four threads do not mean parallel access to levels.
     */
    private static final ScheduledExecutorService ALLRETURN_SCHEDULER = Executors.newScheduledThreadPool(4);

    /**
     * Substrings matched against lowercased display and class names by isModEntity and
     * shouldInterceptEntity. Each keyword is lowercased again before matching, which leaves the
     * non-Latin entries unchanged.
     */
    private static final String[] REPLACEMENT_KEYWORDS = {
            "agentgodpower", "agent_godpower", "神力",
            "拦截", "agent",
            "chaoswither", "chaos_wither", "混沌凋零",
            "chaos", "chaotic",
            "silence_wither", "silencewither", "归寂",
            "silence", "silent",
            "super_bee", "superbee", "超级蜜蜂", "bee", "queen",
            "execution_dragon", "executiondragon", "执行之龙", "execution", "execute",
            "witherzilla", "wither_zilla", "凋零斯拉", "zilla",
            "wither", "dragon", "龙", "boss", "monster", "demon", "devil",
            "god", "神", "ancient", "远古", "legendary", "传说", "mythic", "神话",
            "void", "虚空", "shadow", "阴影", "dark", "黑暗",
            "crystal", "水晶", "elemental", "元素", "guardian", "守护者",
            "titan", "泰坦", "golem", "傀儡", "construct", "构造体",
            "abomination", "憎恶", "horror", "恐怖", "nightmare", "噩梦"
    };

    /**
     * Exact registry keys that shouldForceRemove and shouldPreventSpawn treat as removable with no
     * keyword check.
     */
    private static final Set<ResourceLocation> BANNED_ENTITY_TYPES = Set.of(
            new ResourceLocation("witherzilla", "execution_dragon"),
            new ResourceLocation("chaoswither", "chaos_wither"),
            new ResourceLocation("silence_wither", "silence_wither"),
            new ResourceLocation("super_bee", "super_bee"),
            new ResourceLocation("agentgodpower", "agent_godpower")
    );

    /**
     * Maps a keyword to a replacement type id in namespace:path form, which
     * replaceEntityWithVanilla splits on the colon. Every value except the boss entry is
     * minecraft:ender_dragon. Map.ofEntries fixes no iteration order, so when a name holds two
     * keywords, which one wins is not defined.
     */
    private static final Map<String, String> ENTITY_REPLACEMENT_MAP = Map.ofEntries(
            Map.entry("wither", "minecraft:ender_dragon"),
            Map.entry("凋零", "minecraft:ender_dragon"),
            Map.entry("dragon", "minecraft:ender_dragon"),
            Map.entry("龙", "minecraft:ender_dragon"),
            Map.entry("boss", "minecraft:wither"),
            Map.entry("chaos", "minecraft:ender_dragon"),
            Map.entry("混沌", "minecraft:ender_dragon"),
            Map.entry("silence", "minecraft:ender_dragon"),
            Map.entry("归寂", "minecraft:ender_dragon"),
            Map.entry("bee", "minecraft:ender_dragon"),
            Map.entry("蜜蜂", "minecraft:ender_dragon"),
            Map.entry("execution", "minecraft:ender_dragon"),
            Map.entry("执行", "minecraft:ender_dragon"),
            Map.entry("zilla", "minecraft:ender_dragon"),
            Map.entry("斯拉", "minecraft:ender_dragon"),
            Map.entry("god", "minecraft:ender_dragon"),
            Map.entry("神", "minecraft:ender_dragon"),
            Map.entry("ancient", "minecraft:ender_dragon"),
            Map.entry("远古", "minecraft:ender_dragon"),
            Map.entry("legendary", "minecraft:ender_dragon"),
            Map.entry("传说", "minecraft:ender_dragon"),
            Map.entry("mythic", "minecraft:ender_dragon"),
            Map.entry("神话", "minecraft:ender_dragon"),
            Map.entry("void", "minecraft:ender_dragon"),
            Map.entry("虚空", "minecraft:ender_dragon"),
            Map.entry("shadow", "minecraft:ender_dragon"),
            Map.entry("阴影", "minecraft:ender_dragon"),
            Map.entry("dark", "minecraft:ender_dragon"),
            Map.entry("黑暗", "minecraft:ender_dragon"),
            Map.entry("crystal", "minecraft:ender_dragon"),
            Map.entry("水晶", "minecraft:ender_dragon"),
            Map.entry("elemental", "minecraft:ender_dragon"),
            Map.entry("元素", "minecraft:ender_dragon"),
            Map.entry("guardian", "minecraft:ender_dragon"),
            Map.entry("守护者", "minecraft:ender_dragon"),
            Map.entry("titan", "minecraft:ender_dragon"),
            Map.entry("泰坦", "minecraft:ender_dragon"),
            Map.entry("golem", "minecraft:ender_dragon"),
            Map.entry("傀儡", "minecraft:ender_dragon"),
            Map.entry("construct", "minecraft:ender_dragon"),
            Map.entry("构造体", "minecraft:ender_dragon"),
            Map.entry("abomination", "minecraft:ender_dragon"),
            Map.entry("憎恶", "minecraft:ender_dragon"),
            Map.entry("horror", "minecraft:ender_dragon"),
            Map.entry("恐怖", "minecraft:ender_dragon"),
            Map.entry("nightmare", "minecraft:ender_dragon"),
            Map.entry("噩梦", "minecraft:ender_dragon")
    );

    /**
     * volatile, so the double-checked locking in getInstance hands other threads a fully built
     * instance.
     */
    private static volatile AllReturnService instance;

    private AllReturnService() {}

    public static AllReturnService getInstance() {
        if (instance == null) {
            synchronized (AllReturnService.class) {
                // Re-checked under the lock, so two threads that both saw null on the first check
                // still build only one instance.
                if (instance == null) {
                    instance = new AllReturnService();
                }
            }
        }
        return instance;
    }

    public void initialize() {
        // Only the call that flips the flag from false to true schedules the tasks and registers
        // the handlers, so repeated calls do not double them.
        if (SERVICE_ACTIVE.compareAndSet(false, true)) {
            startCoreThreads();
            // The handlers are instance methods, so they fire only after this registration of the
            // singleton.
            MinecraftForge.EVENT_BUS.register(this);
            ALLRETURN_ACTIVE.set(false); // 默认功能不启用，需手动激活
            System.out.println("§d[AllReturnService] 服务已初始化（功能未自动激活）");
        }
    }

    private void startCoreThreads() {
        // 核心AllReturn执行线程
        ALLRETURN_SCHEDULER.scheduleAtFixedRate(() -> {
            // Exceptions are caught inside the task because scheduleAtFixedRate cancels all later
            // runs once a run throws. The scan itself is handed to the server thread, which owns
            // the levels and their entities.
            try {
                MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
                if (ALLRETURN_ACTIVE.get() && server != null) {
                    // The flag is read again when the server runs the posted work, so a
                    // deactivation between posting and running skips the scan. The task posts
                    // every 50 ms whether or not earlier posted work has run yet.
                    server.execute(() -> { if (ALLRETURN_ACTIVE.get()) executeAllReturnCore(); });
                }
            } catch (Exception e) {
                System.out.println("§d[AllReturnService] 核心线程异常: " + e.getMessage());
            }
        }, 0, 50, TimeUnit.MILLISECONDS); // 20Hz核心频率

        // 强制清理线程
        ALLRETURN_SCHEDULER.scheduleAtFixedRate(() -> {
            // Runs every 200 ms, which is 5 times per second, and only touches caches and records,
            // not entities in the world. It runs on the server thread too, as the core task fills
            // the same caches there.
            try {
                MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
                if (ALLRETURN_ACTIVE.get() && server != null) {
                    // Same double check as the core task, so cleanup also stops once
                    // ALLRETURN_ACTIVE goes false.
                    server.execute(() -> { if (ALLRETURN_ACTIVE.get()) executeForceCleanup(); });
                }
            } catch (Exception e) {
                System.out.println("§d[AllReturnService] 强制清理线程异常: " + e.getMessage());
            }
        }, 0, 200, TimeUnit.MILLISECONDS); // 5Hz清理频率
    }

    // ==================== 核心AllReturn逻辑 ====================

    private void executeAllReturnCore() {
        // Runs on the server thread. For each level where m_5776_ is false, the three steps run in
        // order: the scan fills DEAD_ENTITIES, PENDING_FORCE_REMOVALS and REPLACED_ENTITIES, and
        // cleanupDeadEntities and executeForceRemovals act on them in the same pass. Each step
        // catches its own exceptions, so one failing step does not stop the others.
        try {
            MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
            if (server == null) return;

            for (ServerLevel level : server.m_129785_()) {
                if (level.m_5776_()) continue;

                // 1. 扫描并替换指定实体
                scanAndReplaceEntities(level);

                // 2. 清理死亡实体
                cleanupDeadEntities(level);

                // 3. 执行强制删除队列
                executeForceRemovals(level);
            }
        } catch (Exception e) {
            System.out.println("§d[AllReturnService] 核心执行异常: " + e.getMessage());
        }
    }

    /**
     * Neither cleanup takes the level, so each pass runs both once for every level that is not
     * skipped.
     */
    private void executeForceCleanup() {
        try {
            MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
            if (server == null) return;

            for (ServerLevel level : server.m_129785_()) {
                if (level.m_5776_()) continue;

                // 清理死亡缓存
                cleanupDeadEntityCache();

                // 清理过期转换记录
                cleanupExpiredConversions();
            }
        } catch (Exception e) {
            System.out.println("§d[AllReturnService] 强制清理异常: " + e.getMessage());
        }
    }

    /**
     * Force removal is checked first and wins, so an entity that matches both tests never gets a
     * vanilla replacement. An exception escaping the checks ends this level's scan for the current
     * pass; the next pass starts over.
     */
    private void scanAndReplaceEntities(ServerLevel level) {
        try {
            for (Entity entity : level.m_8583_()) {
                if (entity == null || entity.m_213877_()) {
                    continue;
                }

                // 检查是否需要强制删除
                if (shouldForceRemove(entity)) {
                    forceRemoveEntity(entity);
                    continue;
                }

                // 检查是否需要替换
                if (shouldReplaceEntity(entity)) {
                    replaceEntityWithVanilla(entity, level);
                }
            }
        } catch (Exception e) {
            System.out.println("§d[AllReturnService] 实体扫描异常: " + e.getMessage());
        }
    }

    /**
     * Four checks in order, any one enough: the DEAD_ENTITIES cache, FORCE_REMOVAL_QUEUE by UUID,
     * an exact BANNED_ENTITY_TYPES key, then fixed substrings of the class name. The DEAD_ENTITIES
     * check keeps an entity that outlived forceRemoveEntity targeted on every later scan.
     */
    private boolean shouldForceRemove(Entity entity) {
        if (entity == null || entity.m_213877_()) {
            return false;
        }

        // 检查是否在死亡实体缓存中
        if (DEAD_ENTITIES.containsKey(entity)) {
            return true;
        }

        // 检查是否在强制删除队列中
        if (FORCE_REMOVAL_QUEUE.contains(entity.m_20148_())) {
            return true;
        }

        // 检查是否在禁止实体类型中
        ResourceLocation key = ForgeRegistries.ENTITY_TYPES.getKey(entity.m_6095_());
        if (key != null && BANNED_ENTITY_TYPES.contains(key)) {
            return true;
        }

        // 检查类名中的禁止关键词
        String className = entity.getClass().getName().toLowerCase();
        if (className.contains("execution_dragon") ||
                className.contains("chaos_wither") ||
                className.contains("silence_wither") ||
                className.contains("super_bee") ||
                className.contains("agent_godpower")) {
            return true;
        }

        return false;
    }

    /**
     * Tries several kill steps, so a step that has no effect still leaves the rest. It records the
     * entity, calls m_21219_ and m_20331_(false), drops three persistent keys, calls
     * m_21153_(0.0f), and makes three m_6469_ calls with Float.MAX_VALUE from different damage
     * sources. It then marks and discards the entity, and moves it down only as a last step. Any
     * exception falls through to the simpler attempt in the catch block.
     */
    private void forceRemoveEntity(Entity entity) {
        try {
            if (entity == null || entity.m_213877_()) {
                return;
            }

            System.out.println("§d[AllReturnService] 强制移除实体: " + entity.m_7755_().getString() +
                    " 类名: " + entity.getClass().getName());

            // 1. 添加到死亡实体缓存
            DEAD_ENTITIES.put(entity, NULL_OBJECT);

            // 2. 设置为零血量并标记为死亡
            if (entity instanceof LivingEntity living) {
                living.m_21219_(); // 清除所有药水效果
                living.m_20331_(false); // 取消无敌状态

                // 3. 清理所有伤害免疫
                living.getPersistentData().m_128473_("Immortal");
                living.getPersistentData().m_128473_("Protected");
                living.getPersistentData().m_128473_("Invincible");

                // 4. 强制造成致命伤害
                living.m_21153_(0.0f); // 设置血量为0
                living.m_6469_(living.m_269291_().m_269264_(), Float.MAX_VALUE);

                // 5. 使用其他伤害类型再次造成最大伤害
                living.m_6469_(living.m_269291_().m_269425_(), Float.MAX_VALUE);
                living.m_6469_(living.m_269291_().m_269341_(), Float.MAX_VALUE);

                // 6. 从世界中彻底清除
                living.m_142687_(Entity.RemovalReason.KILLED);
                living.m_146870_(); // 丢弃实体

                // 7. 传送到虚空确保清除
                if (!living.m_213877_()) {
                    // Reached only while m_213877_ is still false. x and z are kept; only the
                    // height changes, to -2048.
                    living.m_6021_(living.m_20185_(), -2048, living.m_20189_());
                }

            } else {
                // 非生物实体直接移除
                entity.m_142687_(Entity.RemovalReason.KILLED);
                entity.m_146870_();
            }

            // 8. 添加到待处理删除列表，之后的600次核心循环中继续尝试移除
            PENDING_FORCE_REMOVALS.put(entity.m_20148_(), 600);

        } catch (Exception e) {
            System.out.println("§d[AllReturnService] 强制移除异常: " + e.getMessage());
            // 即使出错也要尝试基本清除
            try {
                // Fallback after any failure above. Its own errors are swallowed so the scan can
                // move on to the next entity.
                if (entity instanceof LivingEntity) {
                    ((LivingEntity) entity).m_21153_(0.0f);
                    ((LivingEntity) entity).m_6074_();
                }
                entity.m_146870_();
            } catch (Exception ignored) {}
        }
    }

    /**
     * Three skips come before the mod test. The allreturn_replaced tag covers the replacements
     * themselves, whose fresh UUIDs are never in REPLACED_ENTITIES.
     */
    private boolean shouldReplaceEntity(Entity entity) {
        if (entity == null || entity.m_213877_()) {
            return false;
        }

        // 跳过已替换的实体与本服务生成的替换实体
        if (REPLACED_ENTITIES.contains(entity.m_20148_()) || "true".equals(entity.getPersistentData().m_128461_("allreturn_replaced"))) {
            return false;
        }

        // 跳过已死亡的实体
        if (DEAD_ENTITIES.containsKey(entity)) {
            return false;
        }

        // 检查是否是Mod实体
        return isModEntity(entity);
    }

    /**
     * Checks run from cheapest to broadest: registry namespace, class package, display name
     * keywords, then class name keywords. Any one match is enough. A registered type is decided
     * by its namespace alone, so vanilla entities and players are never taken for mod entities;
     * the other checks are for a type with no registry key.
     */
    private boolean isModEntity(Entity entity) {
        // 检查命名空间
        try {
            ResourceLocation key = ForgeRegistries.ENTITY_TYPES.getKey(entity.m_6095_());
            if (key != null) {
                String namespace = key.m_135827_();
                // For example, a type keyed minecraft:wither returns false here although its name
                // holds the keyword wither, while somemod:slime returns true with no keyword at
                // all.
                return !"minecraft".equals(namespace);
            }
        } catch (Exception ignored) {}

        // 检查类路径
        String className = entity.getClass().getName();
        // For a type with no key, any class outside these two package prefixes counts as a mod
        // entity, so the keyword loops below only decide classes inside them.
        if (!className.startsWith("net.minecraft") &&
                !className.startsWith("net.minecraftforge")) {
            return true;
        }

        // 检查实体名称
        String entityName = entity.m_7755_().getString().toLowerCase();
        for (String keyword : REPLACEMENT_KEYWORDS) {
            if (entityName.contains(keyword.toLowerCase())) {
                return true;
            }
        }

        // 检查类名
        String classNameLower = className.toLowerCase();
        for (String keyword : REPLACEMENT_KEYWORDS) {
            if (classNameLower.contains(keyword.toLowerCase())) {
                return true;
            }
        }

        return false;
    }

    /**
     * Captures position and rotation before anything changes, builds the replacement, tags and
     * records it, then marks the original and adds the new entity. Every early return leaves the
     * original untouched, and the catch keeps one failure from ending the level scan.
     */
    private void replaceEntityWithVanilla(Entity entity, ServerLevel level) {
        try {
            if (entity.m_213877_()) {
                return;
            }

            // 保存实体信息
            double x = entity.m_20185_();
            double y = entity.m_20186_();
            double z = entity.m_20189_();
            float yRot = entity.m_146908_();
            float xRot = entity.m_146909_();

            // 选择替换实体类型
            String replacementTypeName = selectReplacementEntityType(entity);
            if (replacementTypeName == null) {
                return;
            }

            // 获取原版实体类型
            String[] parts = replacementTypeName.split(":");
            if (parts.length != 2) {
                return;
            }

            EntityType<?> replacementType = ForgeRegistries.ENTITY_TYPES.getValue(
                    new ResourceLocation(parts[0], parts[1])
            );

            if (replacementType == null) {
                return;
            }

            // 创建替换实体
            Entity replacement = replacementType.m_20615_(level);
            if (replacement == null) {
                return;
            }

            // 设置位置和旋转
            replacement.m_6034_(x, y, z);
            replacement.m_146922_(yRot);
            replacement.m_146926_(xRot);

            // 设置NBT标记
            replacement.getPersistentData().m_128359_("allreturn_replaced", "true");
            replacement.getPersistentData().m_128359_("allreturn_source", entity.m_6095_().toString());
            replacement.getPersistentData().m_128356_("allreturn_time", System.currentTimeMillis());

            // 记录替换信息
            UUID entityId = entity.m_20148_();
            // All records are keyed by the original's UUID, not the replacement's. The replacement
            // is known only through its persistent tags.
            REPLACED_ENTITIES.add(entityId);
            ENTITY_REPLACEMENT_TIMES.put(entityId, System.currentTimeMillis());
            ENTITY_REPLACEMENT_SOURCES.put(entityId, entity.m_6095_().toString());
            ENTITY_REPLACEMENT_TARGETS.put(entityId, replacementTypeName);

            // 记录最近转换
            RECENTLY_CONVERTED.put(entityId, System.currentTimeMillis());

            // 移除原实体并生成替换实体
            entity.m_142687_(Entity.RemovalReason.KILLED);
            level.m_7967_(replacement);

            System.out.println("§d[AllReturnService] 替换实体: " + entity.m_7755_().getString() +
                    " -> " + replacementTypeName);

        } catch (Exception e) {
            System.out.println("§d[AllReturnService] 实体替换失败: " + e.getMessage());
        }
    }

    /**
     * A keyword pass over lowercased display and class names, then a namespace pass. Every
     * namespace branch, the fallback and the catch return minecraft:ender_dragon, so the result is
     * never null, and only a match on boss yields minecraft:wither. Example: display name Ancient
     * Boss becomes ancient boss, which holds both ancient and boss, so the result is ender_dragon
     * or wither depending on which entry the map yields first.
     */
    private String selectReplacementEntityType(Entity original) {
        try {
            String entityName = original.m_7755_().getString().toLowerCase();
            String className = original.getClass().getName().toLowerCase();

            for (Map.Entry<String, String> entry : ENTITY_REPLACEMENT_MAP.entrySet()) {
                String keyword = entry.getKey();
                if (entityName.contains(keyword) || className.contains(keyword)) {
                    return entry.getValue();
                }
            }

            ResourceLocation key = ForgeRegistries.ENTITY_TYPES.getKey(original.m_6095_());
            if (key != null) {
                String namespace = key.m_135827_();

                // 根据命名空间选择
                if ("chaoswither".equals(namespace) || "silence_wither".equals(namespace)) {
                    return "minecraft:ender_dragon";
                } else if ("super_bee".equals(namespace)) {
                    return "minecraft:ender_dragon";
                } else if ("witherzilla".equals(namespace)) {
                    return "minecraft:ender_dragon";
                } else if ("agentgodpower".equals(namespace)) {
                    return "minecraft:ender_dragon";
                }
            }

            return "minecraft:ender_dragon"; // 默认原版实体

        } catch (Exception e) {
            return "minecraft:ender_dragon";
        }
    }

    /**
     * Calls m_142687_ on each entity that shouldCleanupEntity selects, rather than removing it
     * through the iterator.
     */
    private void cleanupDeadEntities(ServerLevel level) {
        try {
            // 清理死亡实体
            Iterator<Entity> iterator = level.m_8583_().iterator();
            while (iterator.hasNext()) {
                Entity entity = iterator.next();
                if (entity == null || entity.m_213877_()) {
                    continue;
                }

                if (shouldCleanupEntity(entity)) {
                    entity.m_142687_(Entity.RemovalReason.KILLED);
                    System.out.println("§d[AllReturnService] 清理死亡实体: " + entity.m_7755_().getString());
                }
            }
        } catch (Exception e) {
            System.out.println("§d[AllReturnService] 死亡实体清理异常: " + e.getMessage());
        }
    }

    private boolean shouldCleanupEntity(Entity entity) {
        if (entity == null || entity.m_213877_()) {
            return false;
        }

        // 检查是否已死亡但未移除
        if (entity instanceof LivingEntity living) {
            if (living.m_21224_()) {
                return true;
            }
        }

        // 检查是否在已替换列表中
        if (REPLACED_ENTITIES.contains(entity.m_20148_())) {
            return true;
        }

        return false;
    }

    /**
     * Counts every pending entry down once per call, and the call repeats for each level, so an
     * entry loses one per level in each core pass, whether or not this level holds the entity.
     * Entries at 0 or below are dropped through the iterator, which the concurrent map allows.
     */
    private void executeForceRemovals(ServerLevel level) {
        try {
            Iterator<Map.Entry<UUID, Integer>> iterator = PENDING_FORCE_REMOVALS.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<UUID, Integer> entry = iterator.next();
                UUID entityId = entry.getKey();
                int ticks = entry.getValue();

                if (ticks <= 0) {
                    iterator.remove();
                    continue;
                }

                Entity entity = level.m_8791_(entityId);
                if (entity != null && !entity.m_213877_()) {
                    forceRemoveEntity(entity);
                }

                // When forceRemoveEntity ran above, it put 600 back for this UUID; this setValue
                // writes through and overwrites it with ticks - 1. A retried entity therefore
                // keeps counting down, for example 600 to 599, instead of restarting.
                entry.setValue(ticks - 1);
            }
        } catch (Exception e) {
            System.out.println("§d[AllReturnService] 强制移除执行异常: " + e.getMessage());
        }
    }

    /**
     * Drops entries whose entity now has m_213877_ true. Entries already cleared by the weak keys
     * need no work.
     */
    private void cleanupDeadEntityCache() {
        try {
            DEAD_ENTITIES.entrySet().removeIf(entry -> {
                Entity entity = entry.getKey();
                return entity == null || entity.m_213877_();
            });
        } catch (Exception e) {
            System.out.println("§d[AllReturnService] 死亡实体缓存清理异常: " + e.getMessage());
        }
    }

    private void cleanupExpiredConversions() {
        try {
            long currentTime = System.currentTimeMillis();
            // 300000 ms is 5 minutes. An entry stamped at time t is dropped by the first cleanup
            // run after t + 300000, about 200 ms later at most.
            long expireTime = 300000; // 5分钟

            RECENTLY_CONVERTED.entrySet().removeIf(entry ->
                    currentTime - entry.getValue() > expireTime
            );
        } catch (Exception e) {
            System.out.println("§d[AllReturnService] 转换记录清理异常: " + e.getMessage());
        }
    }

    // ==================== 事件监听 ====================

    @SubscribeEvent
    public void onEntityJoinLevel(EntityJoinLevelEvent event) {
        // Replacements tagged allreturn_replaced pass before any check. Cancelling the event keeps
        // the entity out of the level, and shouldInterceptEntity returns false while the service
        // is inactive, so the handler is then a no-op.
        if (event.getLevel().m_5776_()) {
            return;
        }

        Entity entity = event.getEntity();
        if (entity == null) return;
        // 本服务自己生成的替换实体放行
        if ("true".equals(entity.getPersistentData().m_128461_("allreturn_replaced"))) return;

        // 检查是否是需要拦截的实体
        if (shouldInterceptEntity(entity)) {
            event.setCanceled(true);
            System.out.println("§d[AllReturnService] 拦截实体: " + entity.m_7755_().getString());
        }
    }

    /**
     * Narrower than the join check: only banned keys and class substrings are stopped here,
     * through shouldPreventSpawn.
     */
    @SubscribeEvent
    public void onMobSpawnFinalize(MobSpawnEvent.FinalizeSpawn event) {
        if (event.getLevel().m_5776_()) {
            return;
        }

        Entity entity = event.getEntity();
        if (entity == null) return;

        // 检查是否是需要阻止生成的实体
        if (shouldPreventSpawn(entity)) {
            event.setCanceled(true);
            System.out.println("§d[AllReturnService] 阻止实体生成: " + entity.m_7755_().getString());
        }
    }

    /**
     * With the flag on, a minecraft-keyed type is never intercepted, and any other keyed type
     * always is, because the final namespace test returns true whatever the keywords say. The
     * keyword loop therefore decides only types with no key; for example, somemod:rabbit is
     * intercepted though no keyword matches.
     */
    private boolean shouldInterceptEntity(Entity entity) {
        if (!ALLRETURN_ACTIVE.get()) {
            return false;
        }

        // 原版命名空间的实体（含玩家）不按关键词拦截
        ResourceLocation key = ForgeRegistries.ENTITY_TYPES.getKey(entity.m_6095_());
        if (key != null && "minecraft".equals(key.m_135827_())) {
            return false;
        }

        String entityName = entity.m_7755_().getString().toLowerCase();
        String className = entity.getClass().getName().toLowerCase();

        // 检查实体名称和类名
        for (String keyword : REPLACEMENT_KEYWORDS) {
            if (entityName.contains(keyword.toLowerCase()) ||
                    className.contains(keyword.toLowerCase())) {
                return true;
            }
        }

        // 检查Mod实体
        if (key != null) {
            String namespace = key.m_135827_();
            if (!"minecraft".equals(namespace)) {
                return true;
            }
        }

        return false;
    }

    /**
     * The same two tests that end shouldForceRemove, without the DEAD_ENTITIES and queue lookups.
     */
    private boolean shouldPreventSpawn(Entity entity) {
        if (!ALLRETURN_ACTIVE.get()) {
            return false;
        }

        // 检查实体类型
        ResourceLocation key = ForgeRegistries.ENTITY_TYPES.getKey(entity.m_6095_());
        if (key != null && BANNED_ENTITY_TYPES.contains(key)) {
            return true;
        }

        // 检查类名
        String className = entity.getClass().getName().toLowerCase();
        if (className.contains("execution_dragon") ||
                className.contains("chaos_wither") ||
                className.contains("silence_wither") ||
                className.contains("super_bee") ||
                className.contains("agent_godpower")) {
            return true;
        }

        return false;
    }

    // ==================== 公共接口 ====================

    public void activateAllReturn() {
        // Only flips the flag. The polling tasks from initialize start posting work on their next
        // run, and the handlers start matching at once.
        ALLRETURN_ACTIVE.set(true);
        System.out.println("§d[AllReturnService] AllReturn功能已激活");
    }

    public void deactivateAllReturn() {
        ALLRETURN_ACTIVE.set(false);
        System.out.println("§d[AllReturnService] AllReturn功能已停用");
    }

    public boolean isAllReturnActive() {
        return ALLRETURN_ACTIVE.get();
    }

    /**
     * These are point-in-time counts. The sets keep changing with each of the service's runs on
     * the server thread.
     */
    public Map<String, Object> getStats() {
        // A new map on each call, so callers may change it freely.
        Map<String, Object> stats = new HashMap<>();
        stats.put("service_active", SERVICE_ACTIVE.get());
        stats.put("allreturn_active", ALLRETURN_ACTIVE.get());
        stats.put("replaced_entities_count", REPLACED_ENTITIES.size());
        stats.put("protected_entities_count", PROTECTED_ENTITIES.size());
        stats.put("dead_entities_count", DEAD_ENTITIES.size());
        stats.put("force_removal_queue_size", FORCE_REMOVAL_QUEUE.size());
        stats.put("pending_force_removals", PENDING_FORCE_REMOVALS.size());
        stats.put("recently_converted", RECENTLY_CONVERTED.size());
        return stats;
    }

    /**
     * The flag goes false first, so posted work that starts afterwards exits at its own check. The
     * scheduler and handler registration stay in place, so activateAllReturn later resumes with
     * empty records.
     */
    public void resetAllFeatures() {
        ALLRETURN_ACTIVE.set(false);
        REPLACED_ENTITIES.clear();
        PROTECTED_ENTITIES.clear();
        ENTITY_REPLACEMENT_TIMES.clear();
        ENTITY_REPLACEMENT_SOURCES.clear();
        ENTITY_REPLACEMENT_TARGETS.clear();
        DEAD_ENTITIES.clear();
        FORCE_REMOVAL_QUEUE.clear();
        PENDING_FORCE_REMOVALS.clear();
        RECENTLY_CONVERTED.clear();
        System.out.println("§d[AllReturnService] 所有功能已重置");
    }

    /**
     * Both flags go false, then running polling tasks get up to 5 seconds before shutdownNow. The
     * handlers stay registered but do nothing, since both spawn checks return false with the flag
     * off. The executor is static, and an ExecutorService cannot be restarted once shut down.
     */
    public void shutdown() {
        SERVICE_ACTIVE.set(false);
        ALLRETURN_ACTIVE.set(false);

        try {
            ALLRETURN_SCHEDULER.shutdown();
            if (!ALLRETURN_SCHEDULER.awaitTermination(5, TimeUnit.SECONDS)) {
                ALLRETURN_SCHEDULER.shutdownNow();
            }
            System.out.println("§d[AllReturnService] 服务已关闭");
        } catch (InterruptedException e) {
            System.out.println("§d[AllReturnService] 关闭时被中断: " + e.getMessage());
        }
    }
}
