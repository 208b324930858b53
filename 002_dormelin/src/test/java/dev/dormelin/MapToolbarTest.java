/*
 * Links two indicators, loads both through the picker, then checks the hover tooltip for slot 1
 * and the right-click map menu. The tooltip counts nine connections, names the live unit by
 * position and the others as unloaded, and folds the rest into a "+2 more" line.
 */
package dev.dormelin;

import static dev.dormelin.Play.has;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import java.util.UUID;

import org.junit.jupiter.api.Test;

import stubs.forge.ForgeHost;

class MapToolbarTest {
    @Test
    void toolbarShowsSlotsTooltipConnectionsAndTheMixinMenu() throws Exception {
        ForgeHost host = ForgeHost.start();
        // The spawned unit is linked first, so its line shows its position.
        host.run("link 0 " + Play.spawned(host.run("spawn artillery ammo 1", Play.INDICATOR)));
        for (int i = 0; i < 8; i++) {
            // Eight more UUIDs with no entity bring the count to nine.
            host.run("link 0 " + new UUID(0, i));
        }
        // Inventory slot 1 goes to map slot 2, then slot 0 to map slot 1, which stays active.
        host.run(Play.INDICATOR, "link 1 " + new UUID(0, 9), "map", "click 331 230", "click 100 140",
                "click 309 230", "click 100 120");
        List<String> out = host.run("render 309 230");
        // Only the spawned unit has a round, so one of nine is fireable.
        has(out, "  text 313 231 \"1\"", "  text 401 231 \"5\"", "  item 301 221 superbwarfare:artillery_indicator",
                "  tooltip \"Artillery Indicator slot 1\"", "  tooltip \"Loaded (left-click to return it)\"",
                "  tooltip \"Trajectory: Lofted (right-click to change)\"", "  tooltip \"Artillery @ 10, 65, 0\"",
                "  tooltip \"Fireable artillery: 1\"", "  text 104 148 \"Connected artillery: 9\"",
                "  text 104 218 \"Unloaded artillery 00000000\"", "  text 104 228 \"+2 more\"");
        out = host.run("menu 233 120");
        // Indicator 1 gets a Fire entry; Indicator 2's link points to no unit, so it only offers
        // Mark.
        assertEquals(List.of("[menu]", "  1. X: 39, Y: 64, Z: 0", "  2. Create waypoint", "  3. Indicator 1",
                "  4. Mark location", "  5. Fire artillery here", "  6. Indicator 2", "  7. Mark location"),
                out.subList(out.indexOf("[menu]"), out.size()));
    }
}
