/*
 * Left-clicking the loaded slot at 309, 230 must empty it and put the linked indicator, with its
 * Cannons UUID intact, in inventory slot 0. Once the inventory is full, the same click drops the
 * indicator instead.
 */
package dev.dormelin;

import static dev.dormelin.Play.has;

import org.junit.jupiter.api.Test;

import stubs.forge.ForgeHost;

class ReturnTest {
    @Test
    void leftClickOnLoadedSlotReturnsTheItemOrDropsItWhenFull() throws Exception {
        ForgeHost host = ForgeHost.start();
        String uuid = Play.loadLinked(host, "artillery");
        has(host.run("click 309 230", "render 309 230", "inventory"),
                "  tooltip \"Empty (left-click to load an Artillery Indicator)\"",
                "[inventory] 0: superbwarfare:artillery_indicator x1 \"Artillery Indicator\" {Cannons:[{UUID:\"" + uuid + "\"}]}");
        // Reloads the slot, then gives 2304 stone so the inventory has no room for the next
        // return.
        host.run("click 309 230", "click 100 120", "give minecraft:stone 2304");
        has(host.run("click 309 230"), "[dropped] superbwarfare:artillery_indicator x1 at 0, 65, 0");
    }
}
