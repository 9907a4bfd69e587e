// Stand-in for Minecraft's server boss bar.
package net.minecraft.server.level;

import java.util.UUID;

public class ServerBossEvent {
    private final UUID id = UUID.randomUUID();

    private final java.util.Set<ServerPlayer> players = new java.util.HashSet<>();

    /** removeAllPlayers */
    public void m_7706_() { players.clear(); }

    /** setVisible */
    public void m_8321_(boolean v) {}

    /** getId */
    public UUID m_18860_() { return id; }
}
