// Stand-in for Minecraft's packet telling a client the server closed its open menu.
package net.minecraft.network.protocol.game;

import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.protocol.Packet;

public class ClientboundContainerClosePacket implements Packet<ClientPacketListener> {
    public final int containerId;

    public ClientboundContainerClosePacket(int containerId) { this.containerId = containerId; }

    @Override
    public void handle(ClientPacketListener listener) { listener.handleContainerClose(this); }
}
