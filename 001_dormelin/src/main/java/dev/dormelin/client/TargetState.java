/*
 * Holds the client's copy of the designator state: per-slot snapshots plus one shared saved target
 * position and dimension. update replaces all of it at once. The getters read whatever was last
 * installed, and the no-argument forms read slot 0. Before the first update, every slot is
 * LocatorSlotState.empty() and the dimension is the empty string.
 */
package dev.dormelin.client;

import java.util.ArrayList;
import java.util.List;

public final class TargetState {
    /**
     * Number of designator slots; update and every slot lookup check against it.
     */
    public static final int SLOT_COUNT = 5;

    /**
     * Always an unmodifiable list of exactly SLOT_COUNT entries, from emptySlots or from a
     * size-checked update.
     */
    private static List<LocatorSlotState> slots = emptySlots();
    private static boolean hasTarget;
    private static int x;
    private static int y;
    private static int z;
    private static String dimension = "";

    private TargetState() {
    }

    private static List<LocatorSlotState> emptySlots() {
        List<LocatorSlotState> empty = new ArrayList<>(SLOT_COUNT);
        for (int index = 0; index < SLOT_COUNT; index++) {
            empty.add(LocatorSlotState.empty());
        }
        // List.copyOf makes the default list unmodifiable, like the lists update installs.
        return List.copyOf(empty);
    }

    public static void update(List<LocatorSlotState> slotStates, boolean hasSavedTarget, int targetX, int targetY, int targetZ, String targetDimension) {
        // A list of the wrong size is rejected before any field changes, so the previous state
        // stays in place.
        if (slotStates.size() != SLOT_COUNT) {
            throw new IllegalArgumentException("Expected " + SLOT_COUNT + " locator slot states.");
        }

        // List.copyOf gives an unmodifiable list and throws on null elements.
        slots = List.copyOf(slotStates);
        hasTarget = hasSavedTarget;
        x = targetX;
        y = targetY;
        z = targetZ;
        dimension = targetDimension;
    }

    public static boolean isLoaded() {
        return isLoaded(0);
    }

    public static boolean isLoaded(int slot) {
        return slot(slot).loaded();
    }

    public static boolean hasTarget() {
        return hasTarget;
    }

    public static String itemId() {
        return itemId(0);
    }

    public static String itemId(int slot) {
        return slot(slot).itemId();
    }

    public static List<String> connections() {
        return connections(0);
    }

    public static List<String> connections(int slot) {
        return slot(slot).connections();
    }

    public static boolean trajectoryDepressed() {
        return trajectoryDepressed(0);
    }

    public static boolean trajectoryDepressed(int slot) {
        return slot(slot).trajectoryDepressed();
    }

    public static int fireableArtilleryCount(int slot) {
        return slot(slot).fireableArtilleryCount();
    }

    private static LocatorSlotState slot(int slot) {
        // Indices such as -1 or 5 throw instead of wrapping around or falling back to a default.
        if (slot < 0 || slot >= SLOT_COUNT) {
            throw new IllegalArgumentException("Invalid locator slot: " + slot);
        }
        return slots.get(slot);
    }

    public static int x() {
        return x;
    }

    public static int y() {
        return y;
    }

    public static int z() {
        return z;
    }

    public static String dimension() {
        return dimension;
    }
}
