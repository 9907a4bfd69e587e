// Stand-in for Forge's SimpleChannel: messages registered by id with an encoder, a decoder and a
// handler; a sent message is encoded to a FriendlyByteBuf, queued for the other side, and decoded and
// handled there (NetworkRegistry delivers the queues on each side's tick).
package net.minecraftforge.network.simple;

import com.mojang.logging.LogUtils;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import org.slf4j.Logger;

public class SimpleChannel {
    private static final Logger LOGGER = LogUtils.getLogger();
    private final ResourceLocation name;
    private final Supplier<String> version;
    private final Predicate<String> clientAcceptedVersions;
    private final Predicate<String> serverAcceptedVersions;
    private final Map<Integer, MessageBuilder<?>> byId = new HashMap<>();
    private final Map<Class<?>, MessageBuilder<?>> byType = new HashMap<>();

    public SimpleChannel(ResourceLocation name, Supplier<String> version, Predicate<String> clientAcceptedVersions, Predicate<String> serverAcceptedVersions) {
        this.name = name;
        this.version = version;
        this.clientAcceptedVersions = clientAcceptedVersions;
        this.serverAcceptedVersions = serverAcceptedVersions;
    }

    /** Client and server run the same code here, so each side is offered the channel's own version. */
    private boolean isRemotePresent() {
        String v = version.get();
        return clientAcceptedVersions.test(v) && serverAcceptedVersions.test(v);
    }

    public <M> MessageBuilder<M> messageBuilder(Class<M> type, int id, NetworkDirection direction) { return new MessageBuilder<>(this, type, id, direction); }

    /** From the client to the server, handled there with the connected player as sender. */
    public <M> void sendToServer(M message) {
        ServerPlayer player = NetworkRegistry.connectedPlayer();
        if (player == null) return;
        byte[] bytes = encode(message);
        NetworkRegistry.queue(NetworkDirection.PLAY_TO_SERVER, () -> handle(bytes, NetworkDirection.PLAY_TO_SERVER, player));
    }

    /** From the server to the clients of the target's players (here: the one connected client). */
    public <M> void send(PacketDistributor.PacketTarget target, M message) {
        ServerPlayer player = NetworkRegistry.connectedPlayer();
        if (player == null || !target.players().contains(player)) return;
        byte[] bytes = encode(message);
        NetworkRegistry.queue(NetworkDirection.PLAY_TO_CLIENT, () -> handle(bytes, NetworkDirection.PLAY_TO_CLIENT, null));
    }

    @SuppressWarnings("unchecked")
    private <M> byte[] encode(M message) {
        MessageBuilder<M> builder = (MessageBuilder<M>) byType.get(message.getClass());
        if (builder == null) throw new IllegalArgumentException("Unregistered message " + message.getClass().getName() + " on channel " + name);
        FriendlyByteBuf buf = new FriendlyByteBuf();
        buf.m_130130_(builder.id);
        builder.encoder.accept(message, buf);
        return buf.toByteArray();
    }

    /** On the receiving side: reads the id, decodes the message and calls its handler. */
    @SuppressWarnings("unchecked")
    private void handle(byte[] bytes, NetworkDirection direction, ServerPlayer sender) {
        if (!isRemotePresent()) {
            LOGGER.warn("Dropped a packet on {}: the other side does not accept its protocol version", name);
            return;
        }
        FriendlyByteBuf buf = new FriendlyByteBuf(bytes);
        int id = buf.m_130242_();
        MessageBuilder<Object> builder = (MessageBuilder<Object>) byId.get(id);
        if (builder == null || builder.direction != direction) throw new IllegalStateException("Received invalid message " + id + " on channel " + name);
        Object message = builder.decoder.apply(buf);
        NetworkEvent.Context context = new NetworkEvent.Context(direction, sender);
        builder.consumer.accept(message, () -> context);
    }

    public static class MessageBuilder<M> {
        private final SimpleChannel channel;
        private final Class<M> type;
        private final int id;
        private final NetworkDirection direction;
        private BiConsumer<M, FriendlyByteBuf> encoder = (m, b) -> {};
        private Function<FriendlyByteBuf, M> decoder;
        private BiConsumer<M, Supplier<NetworkEvent.Context>> consumer;

        MessageBuilder(SimpleChannel channel, Class<M> type, int id, NetworkDirection direction) {
            this.channel = channel;
            this.type = type;
            this.id = id;
            this.direction = direction;
        }

        public MessageBuilder<M> encoder(BiConsumer<M, FriendlyByteBuf> encoder) { this.encoder = encoder; return this; }

        public MessageBuilder<M> decoder(Function<FriendlyByteBuf, M> decoder) { this.decoder = decoder; return this; }

        /** The handler runs on the receiving side's main thread (where the queues are delivered). */
        public MessageBuilder<M> consumerMainThread(BiConsumer<M, Supplier<NetworkEvent.Context>> consumer) { this.consumer = consumer; return this; }

        public void add() {
            if (channel.byId.putIfAbsent(id, this) != null) throw new IllegalStateException("Duplicate message id " + id + " on channel " + channel.name);
            channel.byType.put(type, this);
        }
    }
}
