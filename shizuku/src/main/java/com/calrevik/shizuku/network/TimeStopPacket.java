/*
 * Syncs a time-stop zone from server to client. An add packet carries the owning player's UUID, a
 * center, a double radius and a duration, while a remove packet carries only the UUID. On the
 * client, handle passes it to TimeStopRenderer.addTimeStopZone or removeTimeStopZone, keyed by
 * that UUID. Its wire layout matches VoidPrisonPacket's.
 */
package com.calrevik.shizuku.network;

import com.calrevik.shizuku.client.TimeStopRenderer;

import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/**
 * 时停效果数据包
 * 用于同步服务端时停效果到客户端
 */
public class TimeStopPacket {
    
    private final UUID playerId;
    private final double x, y, z;
    private final double radius;
    private final int duration;
    /**
     * True only when built by the single-argument constructor; it decides both which fields are
     * sent and which renderer call runs.
     */
    private final boolean remove;
    
    public TimeStopPacket(UUID playerId, Vec3 center, double radius, int duration) {
        this.playerId = playerId;
        this.x = center.f_82479_;
        this.y = center.f_82480_;
        this.z = center.f_82481_;
        this.radius = radius;
        this.duration = duration;
        this.remove = false;
    }
    
    public TimeStopPacket(UUID playerId) {
        this.playerId = playerId;
        this.x = 0;
        this.y = 0;
        this.z = 0;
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
        // After the flag, an add packet writes 36 bytes: three 8-byte doubles for the center, an
        // 8-byte double radius and a 4-byte int duration. A remove packet stops at the flag.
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
    public static TimeStopPacket decode(FriendlyByteBuf buf) {
        UUID playerId = buf.m_130259_();
        // The flag read here selects the constructor, so a remove packet never reads the trailing
        // fields.
        boolean remove = buf.readBoolean();
        if (remove) {
            return new TimeStopPacket(playerId);
        } else {
            double x = buf.readDouble();
            double y = buf.readDouble();
            double z = buf.readDouble();
            double radius = buf.readDouble();
            int duration = buf.readInt();
            return new TimeStopPacket(playerId, new Vec3(x, y, z), radius, duration);
        }
    }
    
    /**
     * 处理数据包
     */
    public void handle(Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            // 客户端处理时停效果
            DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> {
                if (remove) {
                    TimeStopRenderer.removeTimeStopZone(playerId);
                } else {
                    Vec3 center = new Vec3(x, y, z);
                    TimeStopRenderer.addTimeStopZone(playerId, center, radius, duration);
                }
            });
        });
        ctx.get().setPacketHandled(true);
    }
}
