// Stand-in for Minecraft's packet telling a client to drop entities by id; the host's connection drops it.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;

public class ClientboundRemoveEntitiesPacket implements Packet<Object> {
    public ClientboundRemoveEntitiesPacket(int... ids) {}
}
