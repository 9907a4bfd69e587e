// Stand-in for Forge's NetworkRegistry: makes SimpleChannels and, for the host, holds the one client
// connection and the packets in flight each way until that side's tick delivers them.
package net.minecraftforge.network;

import com.mojang.logging.LogUtils;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.function.Predicate;
import java.util.function.Supplier;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.simple.SimpleChannel;
import org.slf4j.Logger;

public class NetworkRegistry {
    private static final Logger LOGGER = LogUtils.getLogger();
    private static final Queue<Runnable> TO_SERVER = new ConcurrentLinkedQueue<>();
    private static final Queue<Runnable> TO_CLIENT = new ConcurrentLinkedQueue<>();
    private static volatile ServerPlayer connectedPlayer;

    public static SimpleChannel newSimpleChannel(ResourceLocation name, Supplier<String> networkProtocolVersion,
                                                 Predicate<String> clientAcceptedVersions, Predicate<String> serverAcceptedVersions) {
        return new SimpleChannel(name, networkProtocolVersion, clientAcceptedVersions, serverAcceptedVersions);
    }

    /** Host: the player whose client is connected (at login), or null (at logout). */
    public static void connect(ServerPlayer player) {
        connectedPlayer = player;
        if (player == null) {
            TO_SERVER.clear();
            TO_CLIENT.clear();
        }
    }

    public static ServerPlayer connectedPlayer() { return connectedPlayer; }

    /** A packet in flight: its handling runs when the receiving side's queue is delivered. */
    public static void queue(NetworkDirection direction, Runnable handling) {
        (direction == NetworkDirection.PLAY_TO_SERVER ? TO_SERVER : TO_CLIENT).add(handling);
    }

    /** A packet the client sends: handled on the server by the connected player's connection. */
    public static void toServer(java.util.function.Consumer<net.minecraft.server.network.ServerGamePacketListenerImpl> handling) {
        queue(NetworkDirection.PLAY_TO_SERVER, () -> {
            if (connectedPlayer != null) handling.accept(connectedPlayer.f_8906_);
        });
    }

    /** Host, at the start of each server tick: handles the packets the client sent. */
    public static void deliverToServer() { deliver(TO_SERVER); }

    /** Host, at the start of each client tick: handles the packets the server sent. */
    public static void deliverToClient() { deliver(TO_CLIENT); }

    private static void deliver(Queue<Runnable> queue) {
        for (Runnable packet; (packet = queue.poll()) != null; ) {
            try {
                packet.run();
            } catch (RuntimeException e) {
                LOGGER.error("Error handling a packet", e);
            }
        }
    }
}
