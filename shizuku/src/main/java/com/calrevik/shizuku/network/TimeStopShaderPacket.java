/*
 * Sends the time-stop shader's on/off state and strength from server to client, where handle
 * queues a call to TimeStopShaderManager.syncFromServer on the client side only.
 */
package com.calrevik.shizuku.network;

import com.calrevik.shizuku.client.TimeStopShaderManager;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/**
 * 时停Shader效果数据包
 * 用于同步时停Shader的激活状态
 */
public class TimeStopShaderPacket {
    
    private final boolean activate;
    private final float strength;
    
    public TimeStopShaderPacket(boolean activate, float strength) {
        this.activate = activate;
        this.strength = strength;
    }

    public TimeStopShaderPacket(boolean activate) {
        // Convenience form: true maps to strength 1.0f and false to 0.0f.
        this(activate, activate ? 1.0f : 0.0f);
    }
    
    /**
     * 将数据包编码到字节流
     */
    public void encode(FriendlyByteBuf buf) {
        // Both fields are always written, 1 + 4 bytes, so even a deactivation carries its
        // strength.
        buf.writeBoolean(activate);
        buf.writeFloat(strength);
    }
    
    /**
     * 从字节流解码数据包
     */
    public static TimeStopShaderPacket decode(FriendlyByteBuf buf) {
        return new TimeStopShaderPacket(buf.readBoolean(), buf.readFloat());
    }
    
    /**
     * 处理数据包
     */
    public void handle(Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            // 客户端处理Shader效果
            DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> {
                TimeStopShaderManager.syncFromServer(activate, strength);
            });
        });
        ctx.get().setPacketHandled(true);
    }
}
