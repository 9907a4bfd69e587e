// Stand-in for Minecraft's packet telling a client to drop entities by id.
package net.minecraft.network.protocol.game;

import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.protocol.Packet;

public class ClientboundRemoveEntitiesPacket implements Packet<ClientPacketListener> {
    public final int[] ids;

    public ClientboundRemoveEntitiesPacket(int... ids) { this.ids = ids; }

    @Override
    public void handle(ClientPacketListener listener) { listener.handleRemoveEntities(this); }
}
