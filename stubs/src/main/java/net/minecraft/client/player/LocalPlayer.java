// Stand-in for Minecraft's client player (the one the keyboard drives), with its connection to the server.
package net.minecraft.client.player;

import java.util.UUID;
import net.minecraft.class_746;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;

public class LocalPlayer extends class_746 {
    /** connection */
    public final ClientPacketListener f_108617_;

    public LocalPlayer(ClientLevel level, UUID uuid, String name, ClientPacketListener connection) {
        super(level, uuid, name);
        this.f_108617_ = connection;
    }
}
