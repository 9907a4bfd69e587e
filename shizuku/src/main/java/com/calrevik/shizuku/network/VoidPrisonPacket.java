/*
 * Syncs one player's void prison zone to clients. An add packet carries a center, a double radius
 * and a duration, a remove packet only the UUID, and handle routes them to
 * VoidPrisonRenderer.addPrisonZone or removePrisonZone. The byte layout equals TimeStopPacket's,
 * so the two differ only by registered id and target renderer.
 */
package com.calrevik.shizuku.network;

import com.calrevik.shizuku.client.VoidPrisonRenderer;

import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/**
 * 绝对虚无领域数据包
 * 用于同步服务端领域效果到客户端
 */
public class VoidPrisonPacket {
    
    private final UUID playerId;
    private final double x, y, z;
    private final double radius;
    private final int duration;
    /**
     * Fixed at construction; the zeroed fields of a remove packet are never encoded.
     */
    private final boolean remove;
    
    public VoidPrisonPacket(UUID playerId, Vec3 center, double radius, int duration) {
        this.playerId = playerId;
        this.x = center.f_82479_;
        this.y = center.f_82480_;
        this.z = center.f_82481_;
        this.radius = radius;
        this.duration = duration;
        this.remove = false;
    }
    
    public VoidPrisonPacket(UUID playerId) {
        // 用于移除领域
        this.playerId = playerId;
        this.x = this.y = this.z = 0;
        this.radius = 0;
        this.duration = 0;
        this.remove = true;
    }
    
    /**
     * 将数据包编码到字节流
     */
    public void encode(FriendlyByteBuf buf) {
        buf.m_130077_(playerId);
        buf.writeBoolean(remove);
        // After the flag, add packets append 36 bytes: center x, y, z and radius as 8-byte
        // doubles, then a 4-byte int duration.
        if (!remove) {
            buf.writeDouble(x);
            buf.writeDouble(y);
            buf.writeDouble(z);
            buf.writeDouble(radius);
            buf.writeInt(duration);
        }
    }
    
    /**
     * 从字节流解码数据包
     */
    public static VoidPrisonPacket decode(FriendlyByteBuf buf) {
        UUID playerId = buf.m_130259_();
        boolean remove = buf.readBoolean();
        
        // Reading stops after the flag for a remove packet, mirroring encode.
        if (remove) {
            return new VoidPrisonPacket(playerId);
        } else {
            double x = buf.readDouble();
            double y = buf.readDouble();
            double z = buf.readDouble();
            double radius = buf.readDouble();
            int duration = buf.readInt();
            return new VoidPrisonPacket(playerId, new Vec3(x, y, z), radius, duration);
        }
    }
    
    /**
     * 处理数据包
     */
    public void handle(Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            // 客户端处理领域效果
            DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> {
                if (remove) {
                    VoidPrisonRenderer.removePrisonZone(playerId);
                } else {
                    Vec3 center = new Vec3(x, y, z);
                    VoidPrisonRenderer.addPrisonZone(playerId, center, radius, duration);
                }
            });
        });
        ctx.get().setPacketHandled(true);
    }
}
