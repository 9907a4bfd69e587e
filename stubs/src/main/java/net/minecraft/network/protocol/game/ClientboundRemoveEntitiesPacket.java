// Stand-in for Minecraft's packet telling a client to drop entities by id.
package net.minecraft.network.protocol.game;

import it.unimi.dsi.fastutil.ints.IntArrayList;
import it.unimi.dsi.fastutil.ints.IntList;
import net.minecraft.network.protocol.Packet;

public class ClientboundRemoveEntitiesPacket implements Packet<Object> {
    private final IntList entityIds;

    public ClientboundRemoveEntitiesPacket(int... ids) { this.entityIds = new IntArrayList(ids); }
}
