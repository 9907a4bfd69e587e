// Stand-in for Minecraft's network packet.
package net.minecraft.network.protocol;

public interface Packet<T> {
    /** handle: runs on the receiving side; packets the host's client does not act on are dropped. */
    default void handle(T listener) {}
}
