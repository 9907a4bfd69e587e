/*
 * Syncs one player's galaxy field from server to client. An add carries a center, a float radius
 * and a duration, while a remove carries only the player UUID. The client handler forwards it to
 * GalaxyFieldRenderer.addZone or removeZone.
 */
package com.calrevik.shizuku.network;

import com.calrevik.shizuku.client.GalaxyFieldRenderer;

import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/**
 * 服务端 → 客户端：宇宙领域状态同步
 */
public class GalaxyFieldPacket {

    private final UUID playerId;
    private final double x, y, z;
    private final float radius;
    private final int duration;
    /**
     * Selects the variant; a remove packet leaves coordinates, radius and duration at zero and
     * never sends them.
     */
    private final boolean remove;

    public GalaxyFieldPacket(UUID playerId, Vec3 center, float radius, int duration) {
        this.playerId = playerId;
        this.x = center.f_82479_;
        this.y = center.f_82480_;
        this.z = center.f_82481_;
        this.radius = radius;
        this.duration = duration;
        this.remove = false;
    }

    public GalaxyFieldPacket(UUID playerId) {
        this.playerId = playerId;
        this.x = this.y = this.z = 0;
        this.radius = 0;
        this.duration = 0;
        this.remove = true;
    }

    public void encode(FriendlyByteBuf buf) {
        buf.m_130077_(playerId);
        buf.writeBoolean(remove);
        // After the flag, an add packet appends 32 bytes: three 8-byte doubles, a 4-byte float
        // radius and a 4-byte int duration.
        if (!remove) {
            buf.writeDouble(x);
            buf.writeDouble(y);
            buf.writeDouble(z);
            buf.writeFloat(radius);
            buf.writeInt(duration);
        }
    }

    public static GalaxyFieldPacket decode(FriendlyByteBuf buf) {
        UUID playerId = buf.m_130259_();
        boolean remove = buf.readBoolean();
        if (remove) return new GalaxyFieldPacket(playerId);
        // Java evaluates arguments left to right, so the three doubles are read as x, y, z, then
        // radius, then duration, matching encode.
        return new GalaxyFieldPacket(playerId,
                new Vec3(buf.readDouble(), buf.readDouble(), buf.readDouble()),
                buf.readFloat(), buf.readInt());
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() ->
                DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> {
                    if (remove) {
                        GalaxyFieldRenderer.removeZone(playerId);
                    } else {
                        GalaxyFieldRenderer.addZone(playerId, new Vec3(x, y, z), radius, duration);
                    }
                })
        );
        ctx.get().setPacketHandled(true);
    }
}
