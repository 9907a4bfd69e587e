// Stand-in for Minecraft's list of the players on the server.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.ForgeEventFactory;

public class PlayerList {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();
    /** Each player's data as the server saved it when it left, by UUID. */
    private final java.util.Map<java.util.UUID, ServerPlayer> saved = new java.util.HashMap<>();

    public PlayerList(MinecraftServer server) { this.server = server; }

    /** getPlayers */
    public List<ServerPlayer> m_11314_() { return players; }

    /** getPlayer(uuid) */
    public ServerPlayer m_11259_(java.util.UUID uuid) {
        for (ServerPlayer p : players) if (p.m_20148_().equals(uuid)) return p;
        return null;
    }

    /** getPlayer(uuid) (intermediary) */
    public net.minecraft.class_3222 method_14602(java.util.UUID uuid) { return m_11259_(uuid) instanceof net.minecraft.class_3222 p ? p : null; }

    /** placeNewPlayer: the data saved when it last left is loaded, then into its level and the list. */
    public void m_11261_(ServerPlayer player) {
        ServerPlayer old = saved.remove(player.m_20148_());
        if (old != null) player.loadSaved(old);
        players.add(player);
        player.m_284548_().m_8834_(player);
        ForgeEventFactory.firePlayerLoggedIn(player);
    }

    /** remove: the player's data is saved, then it leaves. */
    public void m_11286_(ServerPlayer player) {
        ForgeEventFactory.firePlayerLoggedOut(player);
        saved.put(player.m_20148_(), player);
        players.remove(player);
        player.m_142687_(net.minecraft.world.entity.Entity.RemovalReason.UNLOADED_WITH_PLAYER);
    }
}
