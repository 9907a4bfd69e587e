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

    /** placeNewPlayer: into its level and the list. */
    public void m_11261_(ServerPlayer player) {
        players.add(player);
        player.m_284548_().m_8834_(player);
        ForgeEventFactory.firePlayerLoggedIn(player);
    }

    /** remove */
    public void m_11286_(ServerPlayer player) {
        ForgeEventFactory.firePlayerLoggedOut(player);
        players.remove(player);
        player.m_142687_(net.minecraft.world.entity.Entity.RemovalReason.UNLOADED_WITH_PLAYER);
    }
}
