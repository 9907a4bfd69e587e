// Stand-in for Minecraft's spawn packet: the entity's type, id, UUID, position, look, motion and one int of
// data (a projectile's owner id); Forge's extra spawn data (IEntityAdditionalSpawnData) travels with it.
package net.minecraft.network.protocol.game;

import java.util.UUID;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.Packet;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.entity.IEntityAdditionalSpawnData;

public class ClientboundAddEntityPacket implements Packet<ClientPacketListener> {
    public final int id, data;
    public final UUID uuid;
    public final EntityType<?> type;
    public final double x, y, z;
    public final float xRot, yRot;
    public final Vec3 motion;
    public final byte[] extraData;

    public ClientboundAddEntityPacket(Entity entity) { this(entity, 0); }

    public ClientboundAddEntityPacket(Entity entity, int data) {
        id = entity.m_19879_();
        uuid = entity.m_20148_();
        type = entity.m_6095_();
        x = entity.m_20185_();
        y = entity.m_20186_();
        z = entity.m_20189_();
        xRot = entity.m_146909_();
        yRot = entity.m_146908_();
        motion = entity.m_20184_();
        this.data = data;
        FriendlyByteBuf buf = new FriendlyByteBuf();
        if (entity instanceof IEntityAdditionalSpawnData extra) extra.writeSpawnData(buf);
        extraData = buf.toByteArray();
    }

    @Override
    public void handle(ClientPacketListener listener) { listener.handleAddEntity(this); }
}
