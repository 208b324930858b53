/*
 * Carries the server's designator state to the client: one `LocatorSlotState` per locator slot,
 * plus the last target's flag, coordinates and dimension. The codec writes exactly `SLOT_COUNT`
 * slots, each as a loaded flag, item id, fireable count, trajectory flag and up to 32 connection
 * strings, followed by the target fields. Decoding reads them back in the same order and throws on
 * an unexpected slot count or connection count. The handler passes the decoded values to
 * `TargetState.update` on the client's main thread.
 */
package dev.dormelin.network;

import dev.dormelin.client.LocatorSlotState;
import dev.dormelin.client.TargetState;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record TargetStatePayload(List<LocatorSlotState> slots, boolean hasTarget, int x, int y, int z, String dimension) implements CustomPacketPayload {
    private static final int SLOT_COUNT = TargetState.SLOT_COUNT;
    /**
     * Connection lists longer than this are cut to the first 32 when encoding and refused when
     * decoding, which bounds the list sizes allocated from network data.
     */
    private static final int MAX_CONNECTIONS = 32;

    public static final Type<TargetStatePayload> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("xaerotargetdesignator", "target_state"));

    public static final StreamCodec<RegistryFriendlyByteBuf, TargetStatePayload> STREAM_CODEC = new StreamCodec<>() {
        @Override
        public TargetStatePayload decode(RegistryFriendlyByteBuf buffer) {
            int slotCount = buffer.readVarInt();
            // A slot count other than `SLOT_COUNT` aborts the decode with an exception instead of
            // building a list of a different size.
            if (slotCount != SLOT_COUNT) {
                throw new IllegalArgumentException("Invalid locator slot count: " + slotCount);
            }
            List<LocatorSlotState> slots = new ArrayList<>(slotCount);
            for (int slot = 0; slot < slotCount; slot++) {
                boolean loaded = buffer.readBoolean();
                String itemId = buffer.readUtf(128);
                int fireableCount = buffer.readVarInt();
                boolean trajectoryDepressed = buffer.readBoolean();
                int connectionCount = buffer.readVarInt();
                // The count is checked before it is used to size the list, so a negative or huge
                // value never reaches `ArrayList`.
                if (connectionCount < 0 || connectionCount > MAX_CONNECTIONS) {
                    throw new IllegalArgumentException("Invalid artillery connection count: " + connectionCount);
                }
                List<String> connections = new ArrayList<>(connectionCount);
                for (int index = 0; index < connectionCount; index++) {
                    connections.add(buffer.readUtf(256));
                }
                // The constructor takes connections before the fireable count, which differs from
                // the order on the wire.
                slots.add(new LocatorSlotState(loaded, itemId, connections, fireableCount, trajectoryDepressed));
            }
            boolean hasTarget = buffer.readBoolean();
            int x = buffer.readVarInt();
            int y = buffer.readVarInt();
            int z = buffer.readVarInt();
            String dimension = buffer.readUtf(128);
            // `List.copyOf` gives the client an unmodifiable slot list.
            return new TargetStatePayload(List.copyOf(slots), hasTarget, x, y, z, dimension);
        }

        @Override
        public void encode(RegistryFriendlyByteBuf buffer, TargetStatePayload payload) {
            if (payload.slots.size() != SLOT_COUNT) {
                throw new IllegalArgumentException("Expected " + SLOT_COUNT + " locator slot states.");
            }
            buffer.writeVarInt(SLOT_COUNT);
            for (LocatorSlotState slot : payload.slots) {
                buffer.writeBoolean(slot.loaded());
                buffer.writeUtf(slot.itemId(), 128);
                // A negative fireable count is sent as 0, so the client only ever sees zero or
                // more.
                buffer.writeVarInt(Math.max(0, slot.fireableArtilleryCount()));
                buffer.writeBoolean(slot.trajectoryDepressed());
                // A slot with 40 connections sends a count of 32 and only its first 32 entries.
                int connectionCount = Math.min(slot.connections().size(), MAX_CONNECTIONS);
                buffer.writeVarInt(connectionCount);
                for (int index = 0; index < connectionCount; index++) {
                    buffer.writeUtf(slot.connections().get(index), 256);
                }
            }
            buffer.writeBoolean(payload.hasTarget);
            buffer.writeVarInt(payload.x);
            buffer.writeVarInt(payload.y);
            buffer.writeVarInt(payload.z);
            buffer.writeUtf(payload.dimension, 128);
        }
    };

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(TargetStatePayload payload, IPayloadContext context) {
        context.enqueueWork(() -> TargetState.update(payload.slots, payload.hasTarget, payload.x, payload.y, payload.z, payload.dimension));
    }
}
