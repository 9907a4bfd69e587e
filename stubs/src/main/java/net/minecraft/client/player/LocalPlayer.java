// Stand-in for Minecraft's client player (the one the keyboard drives), with its connection to the server;
// its arm swing is sent to the server.
package net.minecraft.client.player;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import net.minecraft.class_746;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraftforge.network.NetworkRegistry;

public class LocalPlayer extends class_746 {
    /** connection */
    public final ClientPacketListener f_108617_;
    private final List<Component> shown = new ArrayList<>();

    public LocalPlayer(ClientLevel level, UUID uuid, String name, ClientPacketListener connection) {
        super(level, uuid, name);
        this.f_108617_ = connection;
    }

    /** displayClientMessage: shown in the client's chat (recorded; the action bar too). */
    @Override
    public void m_5661_(Component message, boolean actionBar) { shown.add(message); }

    /** swing: here, and the server's player as the packet arrives */
    @Override
    public void m_6674_(InteractionHand hand) {
        super.m_6674_(hand);
        NetworkRegistry.toServer(c -> c.handleAnimate(hand));
    }

    /** Host: what this player's chat showed. */
    public List<Component> shownMessages() { return shown; }
}
