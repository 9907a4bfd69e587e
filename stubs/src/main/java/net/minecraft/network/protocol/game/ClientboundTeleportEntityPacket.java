// Stand-in for Minecraft's packet moving a client's copy of an entity to where the server has it.
package net.minecraft.network.protocol.game;

import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.protocol.Packet;
import net.minecraft.world.entity.Entity;

public class ClientboundTeleportEntityPacket implements Packet<ClientPacketListener> {
    public final int id;
    public final double x, y, z;
    public final float xRot, yRot;

    public ClientboundTeleportEntityPacket(Entity entity) {
        id = entity.m_19879_();
        x = entity.m_20185_();
        y = entity.m_20186_();
        z = entity.m_20189_();
        xRot = entity.m_146909_();
        yRot = entity.m_146908_();
    }

    @Override
    public void handle(ClientPacketListener listener) { listener.handleTeleportEntity(this); }
}
