/*
 * Checks each refusal the server sends as an action-bar line. Bad targets go through the map menu;
 * bad slots, items and actions go straight to the server through send, so the client never filters
 * them. Map slot 1 holds a linked indicator, slot 2 an unlinked one and slot 3 stays empty.
 */
package dev.dormelin;

import static dev.dormelin.Play.has;

import dev.dormelin.network.DesignatorActionMessage;

import org.junit.jupiter.api.Test;

import stubs.forge.ForgeHost;

class RefusalsTest {
    /**
     * Every request targets 0, 64, 0 in the Overworld; only the action and slot numbers vary.
     */
    static void send(int action, int inventorySlot, int mapSlot) {
        XaeroArtilleryIndicator.CHANNEL.sendToServer(new DesignatorActionMessage(action, 0, 64, 0, "minecraft:overworld", inventorySlot, mapSlot));
    }

    @Test
    void serverRefusesBadTargetsSlotsAndItems() throws Exception {
        ForgeHost host = ForgeHost.start();
        Play.loadLinked(host, "artillery");
        // A second, unlinked indicator goes into map slot 2.
        host.run(Play.INDICATOR, "click 331 230", "click 100 120");
        has(host.run("map minecraft:the_nether", "menu 233 120", "choose 4"),
                "[action bar] The selected map location is not in your current dimension.");
        // At 1500 blocks the point is past the border; at 2500 it has no known height.
        has(host.run("map", "pan 1500 0", "menu 233 120", "choose 4"),
                "[action bar] The selected target is outside the world border.");
        has(host.run("pan 2500 0", "menu 233 120", "choose 4"),
                "[action bar] The selected map location has no known terrain height.");
        // Option 6 is Mark location under the unlinked indicator.
        has(host.run("pan 0 0", "menu 233 120", "choose 6"),
                "[action bar] Connect the Artillery Indicator to an artillery unit first.");
        host.run(Play.INDICATOR, "give minecraft:paper");
        // Map slot 1 is already filled, so the indicator stays in inventory slot 0.
        send(DesignatorActionMessage.LOAD, 0, 0);
        has(host.run("inventory"), "[inventory] 0: superbwarfare:artillery_indicator x1 \"Artillery Indicator\"");
        send(DesignatorActionMessage.LOAD, 36, 2);
        has(host.run(), "[action bar] That inventory slot is no longer available.");
        // Inventory slot 1 holds paper.
        send(DesignatorActionMessage.LOAD, 1, 2);
        has(host.run(), "[action bar] That slot no longer contains a supported designator.");
        // Map index 5 is past the last slot, index 4.
        send(DesignatorActionMessage.LOAD, 0, 5);
        has(host.run(), "[action bar] Invalid locator slot.");
        // Map index 2, the third slot, holds nothing, so marking, firing and toggling from it are
        // all refused.
        send(DesignatorActionMessage.MARK, -1, 2);
        has(host.run(), "[action bar] Load a designator into the map button first.");
        send(DesignatorActionMessage.FIRE, -1, 2);
        has(host.run(), "[action bar] Fire Artillery is only available with a Superb Warfare Artillery Indicator.");
        send(DesignatorActionMessage.TOGGLE_TRAJECTORY, -1, 2);
        has(host.run(), "[action bar] Trajectory selection is only available with Superb Warfare's Artillery Indicator.");
        // 9 matches no action code.
        send(9, -1, 0);
        has(host.run(), "[action bar] Unknown artillery indicator action.");
    }
}
