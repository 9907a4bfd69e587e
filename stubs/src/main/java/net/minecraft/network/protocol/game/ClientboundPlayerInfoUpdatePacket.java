// Stand-in for Minecraft's player-list update packet: an action and the player it is about.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;
import net.minecraft.server.level.ServerPlayer;

public class ClientboundPlayerInfoUpdatePacket implements Packet<Object> {
    private final Action action;
    private final ServerPlayer player;

    public ClientboundPlayerInfoUpdatePacket(Action action, ServerPlayer player) {
        this.action = action;
        this.player = player;
    }

    @Override
    public String toString() { return "PlayerInfoUpdate[" + action + " " + player.m_7755_().getString() + "]"; }

    public enum Action { ADD_PLAYER, UPDATE_GAME_MODE, UPDATE_LISTED, UPDATE_LATENCY, UPDATE_DISPLAY_NAME }
}
