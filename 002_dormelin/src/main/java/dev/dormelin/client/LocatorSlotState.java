/*
 * Holds one locator slot's synced state; the compact constructor keeps an unmodifiable copy of the
 * connection texts, and empty() describes an unloaded slot.
 */
package dev.dormelin.client;

import java.util.List;

public record LocatorSlotState(
        boolean loaded,
        String itemId,
        List<String> connections,
        int fireableArtilleryCount,
        boolean trajectoryDepressed
) {
    public LocatorSlotState {
        connections = List.copyOf(connections);
    }

    public static LocatorSlotState empty() {
        return new LocatorSlotState(false, "", List.of(), 0, false);
    }
}
