/*
 * Walks through the picker. It first opens on map slot 3 with no indicators and shows the empty
 * message. With paper and several indicators it lists only the indicators, hides later rows until
 * scrolled, and loads one item from the chosen slot.
 */
package dev.dormelin;

import static dev.dormelin.Play.has;
import static dev.dormelin.Play.lacks;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.UUID;

import org.junit.jupiter.api.Test;

import stubs.forge.ForgeHost;

class LoadTest {
    @Test
    void pickerListsOnlyIndicatorsScrollsAndLoadsOneItem() throws Exception {
        ForgeHost host = ForgeHost.start();
        // x 353 is the third slot, 44 pixels right of 309.
        has(host.run("map", "click 353 230", "render"), "[screen] DesignatorSelectionScreen",
                "  text 90 109 \"No Artillery Indicators in your inventory\"");
        has(host.run("escape"), "[screen] GuiMap");
        host.run("give minecraft:paper");
        for (int slot = 1; slot <= 3; slot++) {
            // Each indicator is linked to a UUID with no entity, so it shows as unloaded
            // artillery.
            host.run(Play.INDICATOR, "link " + slot + " " + new UUID(0, slot));
        }
        host.run(Play.INDICATOR + " 2", "click 353 230");
        List<String> out = host.run("render");
        has(out, "  text 83 89 \"Connected: Unloaded artillery 00000000\"", "  text 83 195 \"Scroll to see more\"");
        // Inventory slot 1's row is the top one at y 74, so the paper in slot 0 gets no row.
        assertTrue(out.stream().anyMatch(line -> line.startsWith("  text 109 74 \"Slot 2: ")), "paper is not listed");
        lacks(out, "  text 109 146 \"Slot 5: Artillery Indicator\"");
        has(host.run("scroll 200 100 -1", "render"), "  text 109 146 \"Slot 5: Artillery Indicator\"");
        // Clicking that row loads it, and inventory slot 4 keeps one indicator.
        has(host.run("click 100 150", "render 353 230", "inventory"), "[screen] GuiMap",
                "  tooltip \"Loaded (left-click to return it)\"",
                "[inventory] 4: superbwarfare:artillery_indicator x1 \"Artillery Indicator\"");
    }
}
