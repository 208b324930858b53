/*
 * Sends payloads straight to the server through the host, past any UI checks, and compares the
 * exact action-bar replies. It also covers which linked units fire, and the TargetStatePayload
 * codec's limits on slot and connection counts. Each test gets a fresh game from its own Play.
 */
package dev.dormelin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import dev.dormelin.client.LocatorSlotState;
import dev.dormelin.data.DesignatorData;
import dev.dormelin.network.DesignatorActionPayload;
import dev.dormelin.network.TargetStatePayload;

import net.minecraft.network.RegistryFriendlyByteBuf;

import org.junit.jupiter.api.Test;

/** The server's refusals, the fire rules and the state codec's bounds. */
class RulesTest {
    private final Play play = new Play();

    /**
     * Only the two slot numbers matter to these LOAD tests; position and dimension stay at zero
     * and empty. The helper takes the inventory slot first, the same order as the payload.
     */
    private static DesignatorActionPayload load(int inventorySlot, int mapSlot) {
        return new DesignatorActionPayload(DesignatorActionPayload.LOAD, 0, 0, 0, "", inventorySlot, mapSlot);
    }

    @Test
    void loadRefusesBadSlots() {
        play.text("give projectexplosive:icbm 2", "give minecraft:stone", "map");
        play.load(0, 0);
        // Map slot 5 is past the five locator slots 0 to 4.
        assertEquals(List.of("[action bar] Invalid locator slot."), play.host.send(load(0, 5)));
        // Loading into a slot that already holds an item gets no reply and takes nothing, so the
        // missile stack stays at one.
        assertEquals(List.of(), play.host.send(load(0, 0)));
        assertEquals(1, play.host.player().getInventory().getItem(0).getCount());
        // Inventory index 36 is refused as unavailable.
        assertEquals(List.of("[action bar] That inventory slot is no longer available."), play.host.send(load(36, 1)));
        // Inventory slot 1 holds stone, which is not a designator, so locator slot 2 stays empty.
        assertEquals(List.of("[action bar] That slot no longer contains a supported designator."), play.host.send(load(1, 1)));
        assertFalse(DesignatorData.hasDesignator(play.host.player(), 1));
    }

    @Test
    void markRefusesBadTargets() {
        play.text("give projectexplosive:icbm", "give superbwarfare:artillery_indicator", "map");
        play.load(0, 0);
        play.load(1, 1);
        assertEquals("[action bar] The selected map location is not in your current dimension.",
                play.mark(0, "map minecraft:the_nether", "menu 250 120"));
        // Panned 3000 blocks, the point has no known height.
        assertEquals("[action bar] The selected map location has no known terrain height.", play.mark(0, "map", "pan 3000 0", "menu 213 120"));
        // At 1500 blocks the ground is known but the point is past the world border.
        assertEquals("[action bar] That target lies beyond the world border.", play.mark(0, "pan 1500 0", "menu 213 120"));
        // The indicator in locator slot 2 was never linked.
        assertEquals("[action bar] Connect the Artillery Indicator to an artillery unit first.", play.mark(1, "pan 0 0", "menu 213 120"));
        // None of the refusals stored a target or put paper into the inventory.
        assertFalse(DesignatorData.hasTarget(play.host.player()));
        assertFalse(play.text("inventory").contains("minecraft:paper"));
    }

    @Test
    void fireSkipsUnitsThatCannotFireAndFindsOtherDimensions() {
        // Locator 1 gets three units that cannot fire: a wreck with ammunition, an unarmed
        // artillery piece and an intelligent mortar.
        String wreck = play.spawn("artillery ammo 5 wreck");
        String empty = play.spawn("artillery");
        String smart = play.spawn("mortar intelligent");
        // Locator 2 gets an armed unit in the Nether and a plain mortar, both expected to fire.
        play.text("give superbwarfare:artillery_indicator 2", "link 0 " + wreck, "link 0 " + empty, "link 0 " + smart,
                "link 1 " + play.spawn("artillery ammo 1 minecraft:the_nether"), "link 1 " + play.spawn("mortar"), "map");
        play.load(0, 0);
        play.load(1, 1);
        String menu = play.text("menu 250 120");
        // Only Locator 2 gets a Fire entry, since none of Locator 1's units can fire.
        assertTrue(menu.endsWith("3. Locator 1 #55AAFF\n  4. Mark location\n  5. Locator 2 #55AAFF\n  6. Mark location\n  7. Fire artillery here"), menu);
        // A direct FIRE for map slot 0 gets the refusal that the menu hides.
        assertEquals(List.of("[action bar] No connected artillery can fire. Intelligent mortars cannot be fired here."),
                play.host.send(new DesignatorActionPayload(DesignatorActionPayload.FIRE, 73, 64, 0, "minecraft:overworld", -1, 0)));
        assertEquals(5, play.unit(wreck).getGunData("Main").ammo.get());
        // Both of Locator 2's units fire, including the one in another dimension.
        assertEquals("[shot] Artillery fired at 73, 64, 0\n[shot] Mortar fired at 73, 64, 0\n"
                + "[action bar] Fired 2 artillery unit(s) at (73, 64, 0)", play.pick(1, "Fire artillery here", "menu 250 120"));
    }

    @Test
    void stateCodecKeepsFiveSlotsAndBoundsCounts() {
        LocatorSlotState empty = LocatorSlotState.empty();
        // One loaded slot with two connections, then four empty ones; the codec must carry all
        // five.
        TargetStatePayload state = new TargetStatePayload(List.of(new LocatorSlotState(true, "superbwarfare:artillery_indicator",
                List.of("Artillery @ 1, 2, 3", "Unloaded artillery 0a1b2c3d"), 2, true), empty, empty, empty, empty), true, -5, 64, 7, "minecraft:the_nether");
        RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf();
        TargetStatePayload.STREAM_CODEC.encode(buffer, state);
        assertEquals(state, TargetStatePayload.STREAM_CODEC.decode(new RegistryFriendlyByteBuf(buffer.toByteArray())));
        // A count of four is rejected before any slot is read.
        assertEquals("Invalid locator slot count: 4", assertThrows(IllegalArgumentException.class,
                () -> TargetStatePayload.STREAM_CODEC.decode(new RegistryFriendlyByteBuf().writeVarInt(4))).getMessage());
        // Hand-built bytes for five slots whose first slot ends in a connection count of 33.
        RegistryFriendlyByteBuf tooMany = new RegistryFriendlyByteBuf().writeVarInt(5).writeBoolean(true).writeUtf("superbwarfare:artillery_indicator", 128)
                .writeVarInt(0).writeBoolean(false).writeVarInt(33);
        assertEquals("Invalid artillery connection count: 33", assertThrows(IllegalArgumentException.class,
                () -> TargetStatePayload.STREAM_CODEC.decode(tooMany)).getMessage());
    }
}
