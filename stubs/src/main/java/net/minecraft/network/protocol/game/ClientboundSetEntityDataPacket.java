// Stand-in for Minecraft's packet carrying an entity's synched data values (health among them) to a client.
package net.minecraft.network.protocol.game;

import java.util.Map;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.protocol.Packet;

public class ClientboundSetEntityDataPacket implements Packet<ClientPacketListener> {
    public final int id;
    public final Map<Integer, Object> values;

    public ClientboundSetEntityDataPacket(int id, Map<Integer, Object> values) {
        this.id = id;
        this.values = values;
    }

    @Override
    public void handle(ClientPacketListener listener) { listener.handleSetEntityData(this); }
}
