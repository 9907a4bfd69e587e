/*
 * Owns the mod's single SimpleChannel and registers nine message types on it, each with a
 * direction, an encoder, a decoder and a main-thread handler. Ids come from a static counter in
 * registration order, so client and server must run register identically to agree on them. The
 * send helpers wrap the channel's distributors for one player, for players near a player, or for
 * everyone, and registryAccess exposes the running server's class_5455.
 */
package com.calrevik.shizuku.network;

import net.minecraft.class_5455;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;
import net.minecraftforge.server.ServerLifecycleHooks;

/**
 * 网络数据包处理器
 * 管理客户端和服务端之间的数据通信
 */
public class PacketHandler {
    
    /**
     * Both the client and the server acceptors compare with equals, so a peer reporting any other
     * string is refused. Peers that differ in packet layout but share this string would still
     * connect.
     */
    private static final String PROTOCOL_VERSION = "7";
    /**
     * Incremented once per registration. With the current order, TimeStopPacket gets 0,
     * TimeStopShaderPacket 1, VoidPrisonPacket 2, YmsaForceRemovePacket 3, GalaxyFieldPacket 4,
     * FieldActivatePacket 5, UnleashedInputPacket 6, JudgmentImpactPacket 7 and PhantomSlashPacket
     * 8.
     */
    private static int packetId = 0;
    
    /**
     * 网络通道实例
     */
    public static final SimpleChannel INSTANCE = NetworkRegistry.newSimpleChannel(
        new ResourceLocation("shizuku", "main"),
        () -> PROTOCOL_VERSION,
        PROTOCOL_VERSION::equals,
        PROTOCOL_VERSION::equals
    );
    
    /**
     * 注册所有数据包
     */
    public static void register() {
        // Inserting or reordering entries shifts every later id, so new packets go at the end of
        // this list, and register is expected to run once.
        INSTANCE.messageBuilder(TimeStopPacket.class, packetId++, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(TimeStopPacket::encode)
                .decoder(TimeStopPacket::decode)
                .consumerMainThread(TimeStopPacket::handle)
                .add();
                
        INSTANCE.messageBuilder(TimeStopShaderPacket.class, packetId++, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(TimeStopShaderPacket::encode)
                .decoder(TimeStopShaderPacket::decode)
                .consumerMainThread(TimeStopShaderPacket::handle)
                .add();

        INSTANCE.messageBuilder(VoidPrisonPacket.class, packetId++, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(VoidPrisonPacket::encode)
                .decoder(VoidPrisonPacket::decode)
                .consumerMainThread(VoidPrisonPacket::handle)
                .add();

        // 强制移除客户端存活的领域
        INSTANCE.messageBuilder(YmsaForceRemovePacket.class, packetId++, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(YmsaForceRemovePacket::encode)
                .decoder(YmsaForceRemovePacket::decode)
                .consumerMainThread(YmsaForceRemovePacket::handle)
                .add();

        // 宇宙领域同步与激活包
        INSTANCE.messageBuilder(GalaxyFieldPacket.class, packetId++, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(GalaxyFieldPacket::encode)
                .decoder(GalaxyFieldPacket::decode)
                .consumerMainThread(GalaxyFieldPacket::handle)
                .add();

        // PLAY_TO_SERVER entries are handled on the server, where the sending player is available
        // through getSender.
        INSTANCE.messageBuilder(FieldActivatePacket.class, packetId++, NetworkDirection.PLAY_TO_SERVER)
                .encoder(FieldActivatePacket::encode)
                .decoder(FieldActivatePacket::decode)
                .consumerMainThread(FieldActivatePacket::handle)
                .add();

        INSTANCE.messageBuilder(UnleashedInputPacket.class, packetId++, NetworkDirection.PLAY_TO_SERVER)
                .encoder(UnleashedInputPacket::encode)
                .decoder(UnleashedInputPacket::decode)
                .consumerMainThread(UnleashedInputPacket::handle)
                .add();

        INSTANCE.messageBuilder(JudgmentImpactPacket.class, packetId++, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(JudgmentImpactPacket::encode)
                .decoder(JudgmentImpactPacket::decode)
                .consumerMainThread(JudgmentImpactPacket::handle)
                .add();

        INSTANCE.messageBuilder(PhantomSlashPacket.class, packetId++, NetworkDirection.PLAY_TO_SERVER)
                .encoder(PhantomSlashPacket::encode)
                .decoder(PhantomSlashPacket::decode)
                .consumerMainThread(PhantomSlashPacket::handle)
                .add();

    }
    
    /**
     * The running server's registry access, or null when no server runs here (e.g. before a world
     * is loaded).
     */
    public static class_5455 registryAccess() {
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        return server == null ? null : server.m_206579_();
    }

    /**
     * 发送数据包到特定玩家
     * @param packet 要发送的数据包
     * @param player 目标玩家
     */
    public static void sendToPlayer(Object packet, ServerPlayer player) {
        // The supplier is evaluated at send time and targets that one player's connection.
        INSTANCE.send(PacketDistributor.PLAYER.with(() -> player), packet);
    }
    
    /**
     * 发送数据包到附近玩家
     * @param packet 要发送的数据包
     * @param player 参考玩家
     * @param radius 半径
     */
    public static void sendToNearby(Object packet, ServerPlayer player, double radius) {
        // Recipients are players within radius of the point given by m_20185_, m_20186_ and
        // m_20189_ on the reference player, in the level identified by m_46472_.
        INSTANCE.send(PacketDistributor.NEAR.with(() -> 
            new PacketDistributor.TargetPoint(
                player.m_20185_(), player.m_20186_(), player.m_20189_(), 
                radius, player.m_9236_().m_46472_()
            )), packet);
    }
    
    /**
     * 发送数据包到所有玩家
     * @param packet 要发送的数据包
     */
    public static void sendToAll(Object packet) {
        // Goes to every connected player regardless of dimension or distance.
        INSTANCE.send(PacketDistributor.ALL.noArg(), packet);
    }
}
