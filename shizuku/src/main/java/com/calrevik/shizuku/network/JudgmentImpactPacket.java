/*
 * Captures a judgment impact from a server player and sends it to clients, which hand the whole
 * record to JudgmentImpactPacket's handler and JudgmentVisuals.play. It carries the caster UUID, a
 * start tick, the current phase, an origin point and two angles.
 */
package com.calrevik.shizuku.network;

import com.calrevik.shizuku.client.JudgmentVisuals;

import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public record JudgmentImpactPacket(
        UUID caster,
        long startTick,
        int phaseTick,
        Vec3 origin,
        float yaw,
        float pitch
) {
    public static JudgmentImpactPacket from(ServerPlayer player, int phaseTick) {
        // Defaults the two angles to the values of m_146908_ and m_146909_ on the player.
        return from(player, phaseTick, player.m_146908_(), player.m_146909_());
    }

    public static JudgmentImpactPacket from(ServerPlayer player, int phaseTick, float yaw, float pitch) {
        // Backdates the start so receivers can recover when the effect began: with a level tick
        // value of 1000 and phaseTick 20, startTick is 980.
        long startTick = player.m_9236_().m_46467_() - phaseTick;
        return new JudgmentImpactPacket(
                player.m_20148_(),
                startTick,
                phaseTick,
                player.m_146892_(),
                yaw,
                pitch);
    }

    public void encode(FriendlyByteBuf buf) {
        buf.m_130077_(caster);
        buf.writeLong(startTick);
        // phaseTick goes through m_130130_ and must be read back with m_130242_, as decode does.
        buf.m_130130_(phaseTick);
        buf.writeDouble(origin.f_82479_);
        buf.writeDouble(origin.f_82480_);
        buf.writeDouble(origin.f_82481_);
        buf.writeFloat(yaw);
        buf.writeFloat(pitch);
    }

    public static JudgmentImpactPacket decode(FriendlyByteBuf buf) {
        return new JudgmentImpactPacket(
                buf.m_130259_(),
                buf.readLong(),
                buf.m_130242_(),
                new Vec3(buf.readDouble(), buf.readDouble(), buf.readDouble()),
                buf.readFloat(),
                buf.readFloat());
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        // There is no enqueueWork here, because the channel registers this handler with
        // consumerMainThread, which already queues it onto the main thread.
        DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                () -> () -> JudgmentVisuals.play(this));
        ctx.get().setPacketHandled(true);
    }
}
