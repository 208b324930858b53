// Stand-in for NeoForge's PacketDistributor: encodes a payload with its registered codec, then the bytes are decoded
// and handled on the other side when the host delivers the queue.
package net.neoforged.neoforge.network;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.handling.IPayloadHandler;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class PacketDistributor {
    public static final Deque<Runnable> IN_FLIGHT = new ArrayDeque<>();

    private PacketDistributor() {
    }

    public static void sendToServer(CustomPacketPayload payload) {
        Minecraft minecraft = Minecraft.getInstance();
        send(payload, true, () -> minecraft.getSingleplayerServer().getPlayer(minecraft.player.getUUID()));
    }

    /** Reaches the client only while that player is the one logged in there. */
    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload) {
        Minecraft minecraft = Minecraft.getInstance();
        send(payload, false, () -> minecraft.player != null && minecraft.player.getUUID().equals(player.getUUID()) ? minecraft.player : null);
    }

    @SuppressWarnings("unchecked")
    private static void send(CustomPacketPayload payload, boolean toServer, Supplier<Player> receiver) {
        PayloadRegistrar.Registration registration = PayloadRegistrar.REGISTERED.get(payload.type().id());
        if (registration == null || registration.toServer() != toServer) {
            throw new IllegalStateException("Payload " + payload.type().id() + " is not registered to go this way");
        }
        StreamCodec<RegistryFriendlyByteBuf, Object> codec = (StreamCodec<RegistryFriendlyByteBuf, Object>) registration.codec();
        RegistryFriendlyByteBuf out = new RegistryFriendlyByteBuf();
        codec.encode(out, payload);
        byte[] bytes = out.toByteArray();
        IN_FLIGHT.add(() -> {
            Player player = receiver.get();
            if (player == null) {
                return;
            }
            Object received;
            try {
                RegistryFriendlyByteBuf in = new RegistryFriendlyByteBuf(bytes);
                received = codec.decode(in);
                if (in.readableBytes() > 0) {
                    throw new IllegalStateException(in.readableBytes() + " bytes left over");
                }
            } catch (RuntimeException exception) {
                // Only prints and drops the payload; a real connection is closed when decoding
                // fails.
                System.out.println("[error] could not decode " + payload.type().id() + ": " + exception.getMessage());
                return;
            }
            ((IPayloadHandler<Object>) registration.handler()).handle(received, new IPayloadContext() {
                @Override
                public Player player() {
                    return player;
                }

                @Override
                public void enqueueWork(Runnable task) {
                    // Runs at once; NeoForge queues it for the main thread.
                    task.run();
                }
            });
        });
    }
}
