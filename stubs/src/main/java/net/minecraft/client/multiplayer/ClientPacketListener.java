// Stand-in for Minecraft's client connection: commands typed by the player go to the host's handler
// (the integrated server's dispatcher); the server's entity packets add, move, update and remove the
// client level's copies of its entities.
package net.minecraft.client.multiplayer;

import java.util.function.Consumer;
import net.minecraft.class_634;
import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.game.ClientboundAddEntityPacket;
import net.minecraft.network.protocol.game.ClientboundRemoveEntitiesPacket;
import net.minecraft.network.protocol.game.ClientboundSetEntityDataPacket;
import net.minecraft.network.protocol.game.ClientboundTeleportEntityPacket;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.entity.IEntityAdditionalSpawnData;

public class ClientPacketListener extends class_634 {
    private final Consumer<String> commands;

    public ClientPacketListener(Consumer<String> commands) { this.commands = commands; }

    /** sendCommand (without the slash) */
    public void m_246623_(String command) { if (!net.minecraftforge.client.ClientCommandHandler.runCommand(command)) commands.accept(command); }

    /** sendUnsignedCommand */
    public boolean m_246979_(String command) { commands.accept(command); return true; }

    @Override
    public void method_45731(String command) { m_246623_(command); }

    private static ClientLevel level() { return Minecraft.m_91087_().f_91073_; }

    /** handleAddEntity: a copy made from the type on the client level takes the packet's id, place and data, reads its extra spawn data and joins. */
    public void handleAddEntity(ClientboundAddEntityPacket packet) {
        ClientLevel level = level();
        Entity entity = level == null ? null : packet.type.m_20615_(level);
        if (entity == null) return;
        entity.recreateFromPacket(packet);
        if (entity instanceof IEntityAdditionalSpawnData extra) extra.readSpawnData(new FriendlyByteBuf(packet.extraData));
        level.m_104627_(packet.id, entity);
    }

    /** handleTeleportEntity */
    public void handleTeleportEntity(ClientboundTeleportEntityPacket packet) {
        Entity entity = level() == null ? null : level().m_6815_(packet.id);
        if (entity == null) return;
        entity.m_6034_(packet.x, packet.y, packet.z);
        entity.m_146922_(packet.yRot);
        entity.m_146926_(packet.xRot);
    }

    /** handleSetEntityData */
    public void handleSetEntityData(ClientboundSetEntityDataPacket packet) {
        Entity entity = level() == null ? null : level().m_6815_(packet.id);
        if (entity != null) entity.m_20088_().assignValues(packet.values);
    }

    /** handleContainerClose: the client player's screen closes and it has no menu open (clientSideCloseContainer; nothing goes back). */
    public void handleContainerClose(net.minecraft.network.protocol.game.ClientboundContainerClosePacket packet) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null) return;
        mc.f_91074_.f_36096_ = null;
        mc.m_91152_(null);
    }

    /** handleRemoveEntities */
    public void handleRemoveEntities(ClientboundRemoveEntitiesPacket packet) {
        if (level() != null) for (int id : packet.ids) level().removeEntity(id, Entity.RemovalReason.DISCARDED);
    }
}
