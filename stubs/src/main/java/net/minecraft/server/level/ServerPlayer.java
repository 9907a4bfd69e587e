// Stand-in for Minecraft's server player: its server, level, connection, permission level and chat.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundContainerClosePacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.ForgeEventFactory;

public class ServerPlayer extends Player {
    /** server */
    public final MinecraftServer f_8924_;
    /** connection */
    public ServerGamePacketListenerImpl f_8906_ = new ServerGamePacketListenerImpl(this);
    private int permissionLevel;
    private final List<Component> messages = new ArrayList<>();

    public ServerPlayer(MinecraftServer server, ServerLevel level, UUID uuid, String name) {
        super(level, uuid, name);
        this.f_8924_ = server;
    }

    /** tick: then an open menu no longer valid (stillValid) is closed, and one still open sends its changes to the client. */
    @Override
    public void m_8119_() {
        super.m_8119_();
        if (f_36096_ != null && !f_36096_.m_6875_(this)) m_6915_();
        if (f_36096_ != null) f_36096_.m_38946_();
    }

    /** closeContainer: the client is told to close its screen, then the menu closes here. */
    public void m_6915_() {
        f_8906_.m_9829_(new ClientboundContainerClosePacket(f_36096_.f_38840_));
        m_9230_();
    }

    /** doCloseContainer: the menu is removed (the carried stack goes back to the player); none is open. */
    public void m_9230_() {
        f_36096_.m_6877_(this);
        f_36096_ = null;
    }

    /** serverLevel */
    public ServerLevel m_284548_() { return (ServerLevel) m_9236_(); }

    @Override
    public MinecraftServer m_20194_() { return f_8924_; }

    /** changeDimension: leaves this level, joins the destination at the same position, then Forge's event. */
    public ServerPlayer m_5489_(ServerLevel destination) {
        ServerLevel from = m_284548_();
        if (destination == from) return this;
        m_142687_(RemovalReason.CHANGED_DIMENSION);
        m_146912_();
        m_284535_(destination);
        destination.m_8834_(this);
        ForgeEventFactory.firePlayerChangedDimensionEvent(this, from.m_46472_(), destination.m_46472_());
        return this;
    }

    /** hasPermissions */
    public boolean m_20310_(int level) { return permissionLevel >= level; }

    public void setPermissionLevel(int level) { permissionLevel = level; }

    /** getPermissionLevel: the level its commands run at (4 for the host's operator, 0 after deop). */
    public int m_8088_() { return permissionLevel; }

    /** sendSystemMessage */
    @Override
    public void m_213846_(Component message) { messages.add(message); }

    @Override
    public void m_5661_(Component message, boolean actionBar) { messages.add(message); }

    /** The chat and action-bar lines this player was sent. */
    public List<Component> receivedMessages() { return messages; }
}
