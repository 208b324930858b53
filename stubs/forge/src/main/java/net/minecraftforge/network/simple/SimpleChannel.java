// Stand-in for Forge's SimpleChannel: messages by discriminator, encoded to bytes and decoded on the other side for their handler.
package net.minecraftforge.network.simple;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.StringJoiner;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;

public class SimpleChannel {
    private final ResourceLocation name;
    private final Supplier<String> version;
    private final Predicate<String> clientAccepted;
    private final Predicate<String> serverAccepted;
    private final Map<Integer, Message<?>> byIndex = new LinkedHashMap<>();
    private final Map<Class<?>, Message<?>> byType = new LinkedHashMap<>();

    public SimpleChannel(ResourceLocation name, Supplier<String> version, Predicate<String> clientAccepted,
            Predicate<String> serverAccepted) {
        this.name = name;
        this.version = version;
        this.clientAccepted = clientAccepted;
        this.serverAccepted = serverAccepted;
    }

    private record Message<M>(int index, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder,
            Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
        void receive(FriendlyByteBuf buffer, ServerPlayer sender) {
            M message;
            try {
                message = decoder.apply(buffer);
            } catch (RuntimeException e) {
                System.out.println("[error] " + type.getSimpleName() + " could not be decoded: " + e.getMessage());
                return;
            }
            NetworkEvent.Context context = new NetworkEvent.Context(sender);
            handler.accept(message, () -> context);
        }
    }

    public <M> void registerMessage(int index, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder,
            Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
        Message<M> message = new Message<>(index, type, encoder, decoder, handler);
        byIndex.put(index, message);
        byType.put(type, message);
    }

    /** Both sides run this mod: each must accept the other's protocol version. */
    public boolean handshake() {
        return clientAccepted.test(version.get()) && serverAccepted.test(version.get());
    }

    public <M> void sendToServer(M message) {
        send(PacketDistributor.SERVER.noArg(), message);
    }

    @SuppressWarnings("unchecked")
    public <M> void send(PacketDistributor.PacketTarget target, M message) {
        Message<M> type = (Message<M>) byType.get(message.getClass());
        FriendlyByteBuf buffer = new FriendlyByteBuf();
        // Forge writes the discriminator as a single byte; here it is a VarInt.
        buffer.m_130130_(type.index());
        type.encoder().accept(message, buffer);
        byte[] bytes = buffer.toByteArray();
        ServerPlayer connected = NetworkRegistry.connection;
        // Only the one connected player exists here, so a message for any other player, or sent
        // while logged out, is dropped without notice.
        if (connected == null || target.player() != null && target.player() != connected) {
            return;
        }
        ServerPlayer sender = target.player() == null ? connected : null;
        // Queued, not sent: the handler runs only when the host drains NetworkRegistry.IN_FLIGHT.
        NetworkRegistry.IN_FLIGHT.add(() -> {
            FriendlyByteBuf received = new FriendlyByteBuf(bytes);
            byIndex.get(received.m_130242_()).receive(received, sender);
        });
    }

    @Override
    public String toString() {
        StringJoiner messages = new StringJoiner(", ");
        byIndex.values().forEach(message -> messages.add(message.index() + " " + message.type().getSimpleName()));
        return name + " protocol " + version.get() + ": " + messages;
    }
}
