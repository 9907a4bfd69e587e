/*
 * Forwards one client input action from the Action enum to the server, where
 * UnleashedJudgment.input receives it together with the sending player.
 */
package com.calrevik.shizuku.network;

import com.calrevik.shizuku.sa.UnleashedJudgment;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public record UnleashedInputPacket(Action action) {
    public enum Action {
        PRESS,
        RELEASE,
        CANCEL,
        ENABLE,
        DISABLE,
        DAMAGE_PLAYERS_ON,
        DAMAGE_PLAYERS_OFF
    }

    public void encode(FriendlyByteBuf buf) {
        // Written with m_130068_ and read back with m_130066_ given Action.class.
        buf.m_130068_(action);
    }

    public static UnleashedInputPacket decode(FriendlyByteBuf buf) {
        return new UnleashedInputPacket(buf.m_130066_(Action.class));
    }

    public void handle(Supplier<NetworkEvent.Context> context) {
        // Calls input directly without enqueueWork, because the consumerMainThread registration
        // already runs this on the main thread. A null sender drops the action.
        ServerPlayer sender = context.get().getSender();
        if (sender != null) {
            UnleashedJudgment.input(sender, action);
        }
        context.get().setPacketHandled(true);
    }
}
