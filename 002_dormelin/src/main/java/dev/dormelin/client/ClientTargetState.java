/*
 * Holds the latest server-sent state in static fields: five per-slot states and one target
 * position with its dimension. update replaces all of it at once from a TargetStateMessage, and
 * the buttons and overlays read it through the accessors. The no-argument accessors read slot 0.
 * Until the first update, every slot is empty and there is no target.
 */
package dev.dormelin.client;

import dev.dormelin.network.TargetStateMessage;

import java.util.ArrayList;
import java.util.List;

/** Client copy of the five indicator slots and the selected map target. */
public final class ClientTargetState {
	public static final int SLOT_COUNT = 5;
	/**
	 * Starts as five empty slot states, so lookups work before any message arrives.
	 */
	private static List<LocatorSlotState> slots = emptySlots();
	private static boolean hasTarget;
	private static int x;
	private static int y;
	private static int z;
	private static String dimension = "";

	private ClientTargetState() {
	}

	private static List<LocatorSlotState> emptySlots() {
		List<LocatorSlotState> empty = new ArrayList<>(SLOT_COUNT);
		for (int index = 0; index < SLOT_COUNT; index++) {
			empty.add(LocatorSlotState.empty());
		}
		return List.copyOf(empty);
	}

	public static void update(TargetStateMessage state) {
		// A wrong-sized list is rejected before any field is written, so the previous state stays
		// whole.
		if (state.slots().size() != SLOT_COUNT) {
			throw new IllegalArgumentException("Expected " + SLOT_COUNT + " locator slot states.");
		}
		// List.copyOf keeps later changes to the message's list from reaching this state.
		slots = List.copyOf(state.slots());
		hasTarget = state.hasTarget();
		x = state.x();
		y = state.y();
		z = state.z();
		dimension = state.dimension();
	}

	public static boolean isLoaded() {
		return isLoaded(0);
	}

	public static boolean isLoaded(int slot) {
		return slot(slot).loaded();
	}

	public static String itemId() {
		return itemId(0);
	}

	public static String itemId(int slot) {
		return slot(slot).itemId();
	}

	public static boolean hasTarget() {
		return hasTarget;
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

	public static List<String> connections() {
		return connections(0);
	}

	public static List<String> connections(int slot) {
		return slot(slot).connections();
	}

	public static int fireableArtilleryCount() {
		return fireableArtilleryCount(0);
	}

	public static int fireableArtilleryCount(int slot) {
		return slot(slot).fireableArtilleryCount();
	}

	public static boolean trajectoryDepressed() {
		return trajectoryDepressed(0);
	}

	public static boolean trajectoryDepressed(int slot) {
		return slot(slot).trajectoryDepressed();
	}

	private static LocatorSlotState slot(int slot) {
		// Out-of-range slots throw rather than return a default. toggleIndicator checks the range
		// before it reads any slot.
		if (slot < 0 || slot >= SLOT_COUNT) {
			throw new IllegalArgumentException("Invalid locator slot: " + slot);
		}
		return slots.get(slot);
	}
}
