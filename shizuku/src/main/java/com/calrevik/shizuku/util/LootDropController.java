/*
 * Finds item entities and experience orbs in a cube around a player and either discards or counts
 * them. The cleanup and the count both build the same box, centred on the player's BlockPos with
 * half-width range. Both do nothing, or return 0, when m_5776_ reports true on the player's level.
 * The conditionalCleanup overloads run cleanup only while isPlayerSneaking holds, and the
 * single-argument overloads use the default range of 50.
 */
package com.calrevik.shizuku.util;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;

public class LootDropController {

    /**
     * Half-width, not full width: the default box spans 100 along each axis.
     */
    private static final double DEFAULT_CLEANUP_RANGE = 50.0D;

    /**
     * 检查玩家是否正在潜行
     * @param player 玩家
     * @return 是否正在潜行
     */
    public static boolean isPlayerSneaking(Player player) {
        return player.m_6144_();
    }

    /**
     * 清理范围内的掉落物和经验球
     * @param player 玩家
     * @param range 清理范围
     */
    public static void cleanupDrops(Player player, double range) {
        // The cast below relies on this check, since the level is treated as a ServerLevel only
        // when m_5776_ is false.
        if (!player.m_9236_().m_5776_()) {
            ServerLevel serverLevel = (ServerLevel) player.m_9236_();
            BlockPos playerPos = player.m_20183_();

            // 定义清理范围
            AABB cleanupArea = new AABB(
                playerPos.m_123341_() - range, playerPos.m_123342_() - range, playerPos.m_123343_() - range,
                playerPos.m_123341_() + range, playerPos.m_123342_() + range, playerPos.m_123343_() + range
            );

            // 清理掉落物
            List<ItemEntity> itemEntities = serverLevel.m_45976_(ItemEntity.class, cleanupArea);
            for (ItemEntity itemEntity : itemEntities) {
                itemEntity.m_146870_();
            }

            // 清理经验球
            List<ExperienceOrb> experienceOrbs = serverLevel.m_45976_(ExperienceOrb.class, cleanupArea);
            for (ExperienceOrb experienceOrb : experienceOrbs) {
                experienceOrb.m_146870_();
            }
        }
    }

    /**
     * 在默认范围内清理掉落物和经验球
     * @param player 玩家
     */
    public static void cleanupDrops(Player player) {
        cleanupDrops(player, DEFAULT_CLEANUP_RANGE);
    }

    /**
     * 潜行时触发清理
     * @param player 玩家
     * @param range 清理范围
     * @return 如果玩家在潜行并且执行了清理则返回true，否则返回false
     */
    public static boolean conditionalCleanup(Player player, double range) {
        if (isPlayerSneaking(player)) {
            cleanupDrops(player, range);
            // True only means the sneaking check passed; cleanupDrops may still do nothing when
            // m_5776_ is true.
            return true;
        }
        return false;
    }

    /**
     * 在默认范围内潜行时触发清理
     * @param player 玩家
     * @return 如果玩家在潜行并且执行了清理则返回true，否则返回false
     */
    public static boolean conditionalCleanup(Player player) {
        return conditionalCleanup(player, DEFAULT_CLEANUP_RANGE);
    }

    /**
     * 获取指定范围内的掉落物和经验球数量
     * @param player 玩家
     * @param range 检查范围
     * @return 掉落物和经验球的数量
     */
    public static int getDropCount(Player player, double range) {
        if (player.m_9236_().m_5776_()) {
            return 0;
        }

        ServerLevel serverLevel = (ServerLevel) player.m_9236_();
        BlockPos playerPos = player.m_20183_();

        AABB area = new AABB(
            playerPos.m_123341_() - range, playerPos.m_123342_() - range, playerPos.m_123343_() - range,
            playerPos.m_123341_() + range, playerPos.m_123342_() + range, playerPos.m_123343_() + range
        );

        List<ItemEntity> itemEntities = serverLevel.m_45976_(ItemEntity.class, area);
        List<ExperienceOrb> experienceOrbs = serverLevel.m_45976_(ExperienceOrb.class, area);

        // The two separate queries are summed, so three items and two orbs give 5.
        return itemEntities.size() + experienceOrbs.size();
    }
}
