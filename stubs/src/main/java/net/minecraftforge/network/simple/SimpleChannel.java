// Stand-in for Minecraft Forge 47: a message goes through its encoder to bytes and back through the decoder.
package net.minecraftforge.network.simple;

import java.util.*;
import java.util.function.*;
import net.minecraft.client.Minecraft;
import net.minecraft.network.Connection;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.*;

@SuppressWarnings({"unchecked", "rawtypes"})
public class SimpleChannel {
    private final ResourceLocation name;
    private final Map<Object, MessageBuilder> messages = new HashMap<>(); // by id and by class

    public SimpleChannel(ResourceLocation name) { this.name = name; }

    public <M> MessageBuilder<M> messageBuilder(Class<M> type, int id, NetworkDirection direction) { return new MessageBuilder<>(this, type, id, direction); }

    public boolean isRemotePresent(Connection connection) { return connection.channels.contains(name); }

    // the local client handles what it gets; other players' connections keep it
    public <M> void send(PacketDistributor.PacketTarget target, M message) {
        for (ServerPlayer player : target.players()) {
            Connection connection = player.f_8906_.f_9742_;
            if (!isRemotePresent(connection)) continue;
            Object decoded = transfer(message, NetworkDirection.PLAY_TO_CLIENT);
            if (connection == Minecraft.m_91087_().m_91403_().m_104910_()) handle(decoded, null);
            else connection.received.add(decoded);
        }
    }

    public <M> void sendToServer(M message) {
        if (isRemotePresent(Minecraft.m_91087_().m_91403_().m_104910_()))
            handle(transfer(message, NetworkDirection.PLAY_TO_SERVER), host.Game.current.player);
    }

    private Object transfer(Object message, NetworkDirection direction) {
        MessageBuilder out = messages.get(message.getClass());
        if (out.direction != direction) throw new IllegalStateException(message.getClass() + " cannot go " + direction);
        FriendlyByteBuf buffer = new FriendlyByteBuf();
        buffer.m_130130_(out.id);
        out.encoder.accept(message, buffer);
        return messages.get(buffer.m_130242_()).decoder.apply(buffer);
    }

    private void handle(Object message, ServerPlayer sender) {
        NetworkEvent.Context context = new NetworkEvent.Context(sender);
        // The handler runs at once on the calling thread, inside send or sendToServer; Forge's
        // consumerMainThread queues it on the main thread and marks the packet handled.
        messages.get(message.getClass()).consumer.accept(message, (Supplier<NetworkEvent.Context>) () -> context);
    }

    public static class MessageBuilder<M> {
        private final SimpleChannel channel;
        private final Class<M> type;
        private final int id;
        private final NetworkDirection direction;
        private BiConsumer<M, FriendlyByteBuf> encoder;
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
        public MessageBuilder<M> consumerMainThread(BiConsumer<M, Supplier<NetworkEvent.Context>> consumer) { this.consumer = consumer; return this; }

        public void add() {
            channel.messages.put(id, this);
            channel.messages.put(type, this);
        }
    }
}
