/*
 * Gathers decisions over plain Java values: whether a target may be killed, whether lowercased
 * class or display names contain a keyword, and whether any protection tag is present. It also
 * keeps countdown maps for cleanups and for type suppression. The only mutation is on maps passed
 * in: the two tick methods decrement entries and drop expired ones, and filterByKiller removes
 * every entry for one killer.
 */
package com.calrevik.shizuku.sa;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * 纯逻辑工具类（无 Minecraft 引用）——把"什么时候该杀 / 按关键词匹配 Boss / 保护标签 / 清理计时"
 * 这些决策抽出来。
 *
 * 设计要点：
 *  - 输入全部以原始类型 / Java 集合传入，不碰 MC 类；除了就地修改传入的 Map 外没有副作用。
 *  - 关键词匹配本身不做小写化，调用方要把已小写的名字和关键词传进来。
 *  - 清理计时是个 Map<UUID, CleanupEntry>；可以每 tick 递减并移除到期条目，也可以按击杀者整批移除。
 */
final class YmsaLogic {

    private YmsaLogic() {}

    /** 清理登记条目：记下击杀者 + 剩余 tick（到 0 就清）。 */
    public static final class CleanupEntry {
        /**
         * A null killer is never matched by filterByKiller, because that method calls equals on
         * the UUID it is given.
         */
        public final UUID killerUuid;
        /**
         * Decremented before it is tested, so an entry created with 3 is removed on the third
         * tickCleanups call, and one created with 1, 0 or less on the first.
         */
        public int ticksLeft;
        public CleanupEntry(UUID killerUuid, int ticksLeft) {
            this.killerUuid = killerUuid;
            this.ticksLeft = ticksLeft;
        }
    }

    /**
     * 目标是否该被击杀：
     * 不能是施法者自己，不能是施法者自己的宠物，且尚未被移除、尚未死亡。
     */
    public static boolean shouldKillPure(boolean isCaster, boolean isOwnPet,
                                         boolean isRemoved, boolean isDead) {
        // True only when all four flags are false; each check returns on its own, so their order
        // does not change the result.
        if (isCaster) return false;
        if (isOwnPet) return false;
        if (isRemoved) return false;
        if (isDead) return false;
        return true;
    }

    /**
     * 按关键词判定实体 class 名 / displayName 是否触发"默认 Boss 匹配"。
     * 传入的名字和关键词全部已小写化，调用方负责。
     */
    public static boolean matchesBossKeywordsPure(String entityClassLower, String entityNameLower,
                                                  List<String> classKeywords, List<String> nameKeywords) {
        // Class keywords are tried first, and the first substring hit returns true, e.g. class
        // "zombie_boss" with keyword "boss". Null keywords are skipped, and a null name or list
        // skips that half.
        if (entityClassLower != null && classKeywords != null) {
            for (String k : classKeywords) {
                if (k != null && entityClassLower.contains(k)) return true;
            }
        }
        if (entityNameLower != null && nameKeywords != null) {
            for (String k : nameKeywords) {
                if (k != null && entityNameLower.contains(k)) return true;
            }
        }
        return false;
    }

    /** 是否有任一保护标签命中。 */
    public static boolean anyTagPresent(Set<String> entityTags, List<String> protectionTags) {
        // A null set or list, or an empty tag list, gives false.
        if (entityTags == null || protectionTags == null) return false;
        for (String t : protectionTags) {
            if (entityTags.contains(t)) return true;
        }
        return false;
    }

    /** 清理计时：把每个条目的剩余 tick 减 1，到 0 及以下就移除。 */
    public static void tickCleanups(Map<UUID, CleanupEntry> map) {
        if (map == null || map.isEmpty()) return;
        map.entrySet().removeIf(e -> {
            e.getValue().ticksLeft--;
            return e.getValue().ticksLeft <= 0;
        });
    }

    /** 类型压制计时：把每个类型的剩余 tick 减 1，0 及以下就移除。 */
    public static void tickTypeSuppression(Map<String, Integer> map) {
        if (map == null || map.isEmpty()) return;
        // Two passes: every value drops by one first, then entries at 0 or below go, e.g. 2
        // becomes 1 and is kept, then becomes 0 and is removed on the next call.
        map.replaceAll((k, v) -> v - 1);
        map.entrySet().removeIf(e -> e.getValue() <= 0);
    }

    /** 移除某个 killer 登记的全部清理条目。 */
    public static void filterByKiller(Map<UUID, CleanupEntry> map, UUID killerUuid) {
        if (map == null || map.isEmpty() || killerUuid == null) return;
        // Every entry whose stored killer equals the given UUID is dropped in one pass; entries
        // with a null killer stay.
        map.entrySet().removeIf(e -> killerUuid.equals(e.getValue().killerUuid));
    }
}
