// Stand-in for Minecraft's spawn packet: the entity's id, position and look (as a move carries them), type, UUID,
// motion and one int of data (a projectile's owner id); Forge's extra spawn data (IEntityAdditionalSpawnData) travels with it.
package net.minecraft.network.protocol.game;

import java.util.UUID;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.entity.IEntityAdditionalSpawnData;

public class ClientboundAddEntityPacket extends ClientboundTeleportEntityPacket {
    public final int data;
    public final UUID uuid;
    public final EntityType<?> type;
    public final Vec3 motion;
    public final byte[] extraData;

    public ClientboundAddEntityPacket(Entity entity) { this(entity, 0); }

    public ClientboundAddEntityPacket(Entity entity, int data) {
        super(entity);
        uuid = entity.m_20148_();
        type = entity.m_6095_();
        motion = entity.m_20184_();
        this.data = data;
        FriendlyByteBuf buf = new FriendlyByteBuf();
        if (entity instanceof IEntityAdditionalSpawnData extra) extra.writeSpawnData(buf);
        extraData = buf.toByteArray();
    }

    @Override
    public void handle(ClientPacketListener listener) { listener.handleAddEntity(this); }
}
