/*
 * Carries a per-slot locator snapshot plus an optional target position and dimension to the
 * client. encode writes a fixed count of slot records followed by the target fields, and decode
 * reads them back in the same order. Any field added to one must be added at the same position in
 * the other. handle passes the decoded message to the client-side state on the game thread.
 */
package dev.dormelin.network;

import dev.dormelin.client.ClientTargetState;
import dev.dormelin.client.LocatorSlotState;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public record TargetStateMessage(
        List<LocatorSlotState> slots,
        boolean hasTarget,
        int x,
        int y,
        int z,
        String dimension
) {
    /**
     * Both sides check the slot count against this constant, so sender and receiver must agree on
     * it.
     */
    private static final int SLOT_COUNT = ClientTargetState.SLOT_COUNT;
    private static final int MAX_CONNECTIONS = 32;

    public static void encode(TargetStateMessage msg, FriendlyByteBuf buffer) {
        if (msg.slots.size() != SLOT_COUNT) {
            throw new IllegalArgumentException("Expected 5 locator slot states.");
        }
        buffer.m_130130_(SLOT_COUNT);
        for (LocatorSlotState slot : msg.slots) {
            buffer.writeBoolean(slot.loaded());
            buffer.m_130072_(slot.itemId(), 128);
            buffer.m_130130_(Math.max(0, slot.fireableArtilleryCount()));
            buffer.writeBoolean(slot.trajectoryDepressed());
            // Longer lists are cut to the first MAX_CONNECTIONS entries, so 40 connections send
            // only indices 0 to 31, and decode's range check never rejects a packet written here.
            int count = Math.min(slot.connections().size(), MAX_CONNECTIONS);
            buffer.m_130130_(count);
            for (int i = 0; i < count; i++) {
                buffer.m_130072_(slot.connections().get(i), 256);
            }
        }
        buffer.writeBoolean(msg.hasTarget);
        buffer.writeInt(msg.x);
        buffer.writeInt(msg.y);
        buffer.writeInt(msg.z);
        buffer.m_130072_(msg.dimension, 128);
    }

    public static TargetStateMessage decode(FriendlyByteBuf buffer) {
        int slotCount = buffer.m_130242_();
        if (slotCount != SLOT_COUNT) {
            throw new IllegalArgumentException("Invalid locator slot count: " + slotCount);
        }
        List<LocatorSlotState> slots = new ArrayList<>(slotCount);
        for (int slot = 0; slot < slotCount; slot++) {
            boolean loaded = buffer.readBoolean();
            String itemId = buffer.m_130136_(128);
            // This is clamped again on read, so a negative value from the wire still becomes zero
            // or more.
            int fireableCount = Math.max(0, buffer.m_130242_());
            boolean depressed = buffer.readBoolean();
            int connectionCount = buffer.m_130242_();
            if (connectionCount < 0 || connectionCount > MAX_CONNECTIONS) {
                throw new IllegalArgumentException("Invalid artillery connection count: " + connectionCount);
            }
            List<String> connections = new ArrayList<>(connectionCount);
            for (int i = 0; i < connectionCount; i++) {
                connections.add(buffer.m_130136_(256));
            }
            slots.add(new LocatorSlotState(loaded, itemId, connections, fireableCount, depressed));
        }
        boolean hasTarget = buffer.readBoolean();
        // Java evaluates arguments left to right, so x, y, z and dimension are read in the order
        // encode wrote them.
        return new TargetStateMessage(List.copyOf(slots), hasTarget, buffer.readInt(), buffer.readInt(), buffer.readInt(), buffer.m_130136_(128));
    }

    public static void handle(TargetStateMessage msg, Supplier<NetworkEvent.Context> supplier) {
        NetworkEvent.Context ctx = supplier.get();
        // The update runs on the game thread through enqueueWork, and only on the client, so a
        // server never calls the client state class.
        ctx.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> ClientTargetState.update(msg)));
        ctx.setPacketHandled(true);
    }
}
