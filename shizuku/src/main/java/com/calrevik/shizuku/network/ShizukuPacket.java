package com.calrevik.shizuku.network;

/**
 * 数据包接口 — 每个数据包类自带序列化逻辑。
 * Fabric 端通过 ClientPlayNetworking / ServerPlayNetworking 收发。
 */
public interface ShizukuPacket {
    net.minecraft.class_2960 id();
    /**
     * Writes the payload only. The id goes out separately when PacketHandler sends the packet.
     */
    void write(net.minecraft.class_2540 buf);
}
