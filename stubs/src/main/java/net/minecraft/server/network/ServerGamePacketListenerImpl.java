// Stand-in for a player's server-side connection: a packet sent to the player whose client is connected is
// handled by the client's connection on its next tick (mods' own messages go through SimpleChannel).
package net.minecraft.server.network;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.protocol.Packet;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkRegistry;

public class ServerGamePacketListenerImpl {
    /** player */
    public final ServerPlayer f_9743_;

    public ServerGamePacketListenerImpl(ServerPlayer player) { this.f_9743_ = player; }

    /** send */
    @SuppressWarnings("unchecked")
    public void m_9829_(Packet<?> packet) {
        if (f_9743_ != NetworkRegistry.connectedPlayer()) return;
        NetworkRegistry.queue(NetworkDirection.PLAY_TO_CLIENT, () -> {
            Minecraft mc = Minecraft.m_91087_();
            if (mc != null && mc.m_91403_() != null) ((Packet<ClientPacketListener>) packet).handle(mc.m_91403_());
        });
    }
}
