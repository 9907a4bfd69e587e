/*
 * Tracks the last dimension seen for each player on the server and clears the per-player state of
 * a fixed set of SA classes when that player logs out or changes dimension. Login stores the
 * dimension, each tick compares the current dimension with the stored one, and logout removes the
 * record. The static map, keyed by player UUID, is the only shared state. A missing record is
 * filled in without clearing, so the first observation never triggers a reset.
 */
package com.calrevik.shizuku.sa;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * SA状态管理器。
 * 检测维度切换，离线自动清除state。
 * 所有SA在切换维度或离线时取消占有，退回初始值。
 */
@Mod.EventBusSubscriber
public class SAStateManager {

    // 追踪每个玩家最后记录的维度ID
    private static final Map<UUID, ResourceLocation> playerDimensions = new ConcurrentHashMap<>();

    /**
     * 玩家上线时记录其所在维度。
     */
    @SubscribeEvent
    public static void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        // Only the server side records dimensions.
        if (!event.getEntity().m_9236_().m_5776_()) {
            Player player = event.getEntity();
            ResourceLocation dimension = player.m_9236_().m_46472_().m_135782_();
            // Overwrites any earlier entry for this UUID, so a record left over from a previous
            // session is replaced.
            playerDimensions.put(player.m_20148_(), dimension);
        }
    }

    /**
     * 玩家离线时清除所有SA的state。
     */
    @SubscribeEvent
    public static void onPlayerLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
        if (!event.getEntity().m_9236_().m_5776_()) {
            Player player = event.getEntity();
            UUID uuid = player.m_20148_();
            // The dimension record is dropped together with the SA state, so the next login starts
            // fresh.
            playerDimensions.remove(uuid);
            // Because the record is removed first, a later tick for this UUID would find no record
            // and only re-record it, not clear again.
            clearAllSAStates(uuid);
        }
    }

    /**
     * 每tick检测玩家是否切换了维度。
     */
    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // 仅服务端执行
        if (event.side.isClient() || event.phase != TickEvent.Phase.START) return;

        Player player = event.player;
        UUID uuid = player.m_20148_();
        // For example, with A recorded and B now reported, the first branch clears the states and
        // stores B; with A in both, neither branch runs and nothing is written.
        ResourceLocation currentDimension = player.m_9236_().m_46472_().m_135782_();
        // A null here means no record exists for this UUID yet.
        ResourceLocation recordedDimension = playerDimensions.get(uuid);

        // 维度发生变化
        if (recordedDimension != null && !currentDimension.equals(recordedDimension)) {
            // 清除所有SA的state
            clearAllSAStates(uuid);
            // 更新为当前维度
            playerDimensions.put(uuid, currentDimension);
        } else if (recordedDimension == null) {
            // 尚无记录，重新记录
            playerDimensions.put(uuid, currentDimension);
        }
    }

    /**
     * 清除指定玩家的所有SA state。
     */
    private static void clearAllSAStates(UUID playerUUID) {
        // Any SA that keeps per-player state must be listed here, or it survives logout and
        // dimension changes.
        TornadoSlash.clearPlayerState(playerUUID);
        MoonlightSlash.clearPlayerState(playerUUID);
        TsubameGaeshi.clearPlayerState(playerUUID);
        TeleportSlash.clearPlayerState(playerUUID);
        UnlimitedBladeWorks.clearPlayerState(playerUUID);
        TimeSlash.clearPlayerState(playerUUID);
        VoidPrison.clearPlayerState(playerUUID);
        Yingsa.clearPlayerState(playerUUID);
        Ymsa.clearPlayerState(playerUUID);
        // The calls run one after another; an exception from one skips every call after it.
        SummerSlash.clearPlayerState(playerUUID);
    }
}
