/*
 * Checks TargetStateMessage's encode and decode pair. A round trip keeps a five-slot message
 * equal, long connection lists come back cut to 32, and bad slot or connection counts make decode
 * throw IllegalArgumentException.
 */
package dev.dormelin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import dev.dormelin.client.LocatorSlotState;
import dev.dormelin.network.TargetStateMessage;

import java.util.Collections;
import java.util.List;

import net.minecraft.network.FriendlyByteBuf;

import org.junit.jupiter.api.Test;

class CodecTest {
    /**
     * Decodes from a new buffer over the written bytes, so the writer's read position plays no
     * part.
     */
    static TargetStateMessage roundTrip(TargetStateMessage message) {
        FriendlyByteBuf buffer = new FriendlyByteBuf();
        TargetStateMessage.encode(message, buffer);
        return TargetStateMessage.decode(new FriendlyByteBuf(buffer.toByteArray()));
    }

    /**
     * Writes the start of a message by hand: the slot count first, then one slot's fields ending
     * in the given connection count, so each bad count can be tested alone.
     */
    static FriendlyByteBuf slots(int count, int connections) {
        FriendlyByteBuf buffer = new FriendlyByteBuf();
        buffer.m_130130_(count);
        buffer.writeBoolean(true);
        buffer.m_130072_("superbwarfare:artillery_indicator", 128);
        buffer.m_130130_(1);
        buffer.writeBoolean(false);
        buffer.m_130130_(connections);
        return new FriendlyByteBuf(buffer.toByteArray());
    }

    @Test
    void stateKeepsFiveSlotsAndRefusesBadCounts() {
        LocatorSlotState loaded = new LocatorSlotState(true, "superbwarfare:artillery_indicator",
                List.of("Artillery @ 10, 65, 0", "Unloaded artillery 00000000"), 2, true);
        List<LocatorSlotState> five = List.of(loaded, LocatorSlotState.empty(), LocatorSlotState.empty(),
                LocatorSlotState.empty(), LocatorSlotState.empty());
        TargetStateMessage state = new TargetStateMessage(five, true, -12, 64, 900, "minecraft:the_nether");
        // Record equality covers every slot, flag, coordinate and the dimension name.
        assertEquals(state, roundTrip(state));
        // Forty connections per slot, more than the decoder keeps.
        List<String> many = Collections.nCopies(40, "Mortar @ 1, 2, 3");
        LocatorSlotState crowded = new LocatorSlotState(true, "superbwarfare:artillery_indicator", many, 0, false);
        TargetStateMessage full = new TargetStateMessage(Collections.nCopies(5, crowded), false, 0, 0, 0, "");
        // The decoded slot holds 32 of the 40 names.
        assertEquals(32, roundTrip(full).slots().get(4).connections().size());
        // Four slots is refused; a valid message has five.
        assertThrows(IllegalArgumentException.class, () -> TargetStateMessage.decode(slots(4, 0)));
        // 33 connections is one past 32 and is refused.
        assertThrows(IllegalArgumentException.class, () -> TargetStateMessage.decode(slots(5, 33)));
    }
}
