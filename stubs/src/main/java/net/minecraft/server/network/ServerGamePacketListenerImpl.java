// Stand-in for a player's server-side connection; packets sent here go nowhere (mods reach the host's client through SimpleChannel).
package net.minecraft.server.network;

import net.minecraft.network.protocol.Packet;
import net.minecraft.server.level.ServerPlayer;

public class ServerGamePacketListenerImpl {
    /** player */
    public final ServerPlayer f_9743_;

    public ServerGamePacketListenerImpl(ServerPlayer player) { this.f_9743_ = player; }

    /** send */
    public void m_9829_(Packet<?> packet) {}

}
