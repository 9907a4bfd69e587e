// Stand-in for Minecraft's boss-bar packet (only the remove operation is made here).
package net.minecraft.network.protocol.game;

import java.util.UUID;
import net.minecraft.network.protocol.Packet;

public class ClientboundBossEventPacket implements Packet<Object> {
    private final UUID id;
    private final boolean remove;

    private ClientboundBossEventPacket(UUID id, boolean remove) {
        this.id = id;
        this.remove = remove;
    }

    /** createRemovePacket */
    public static ClientboundBossEventPacket m_178641_(UUID id) { return new ClientboundBossEventPacket(id, true); }

    @Override
    public String toString() { return "BossEvent[" + id + (remove ? " remove" : "") + "]"; }
}
