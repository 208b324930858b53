/*
 * Links one indicator to a mix of units and checks that only those able to fire are counted,
 * offered and fired, in any dimension. A second indicator linked only to a wreck is refused on a
 * direct FIRE.
 */
package dev.dormelin;

import static dev.dormelin.Play.has;
import static dev.dormelin.Play.lacks;

import dev.dormelin.network.DesignatorActionMessage;

import org.junit.jupiter.api.Test;

import stubs.forge.ForgeHost;

class FireRulesTest {
    @Test
    void onlyUnitsThatCanFireAreCountedAndFiredInAnyDimension() throws Exception {
        ForgeHost host = ForgeHost.start();
        // A wreck with one round, later linked to both indicators.
        String wreck = Play.spawned(host.run("spawn artillery ammo 1 wreck"));
        host.run(Play.INDICATOR, "link 0 " + wreck);
        // Of these four, the armed artillery and the Nether mortar can fire; the unarmed artillery
        // and the intelligent mortar cannot.
        for (String unit : new String[] {"artillery ammo 1", "artillery", "mortar intelligent", "mortar minecraft:the_nether"}) {
            host.run("link 0 " + Play.spawned(host.run("spawn " + unit)));
        }
        host.run(Play.INDICATOR, "link 1 " + wreck, "map", "click 309 230", "click 100 100", "click 331 230", "click 100 120");
        has(host.run("render 309 230"), "  tooltip \"Fireable artillery: 2\"");
        has(host.run("menu 233 120"), "  5. Fire artillery here", "  7. Mark location");
        // Indicator 2 only has the wreck, so no Fire entry follows its Mark entry.
        lacks(host.run("menu 233 120"), "  8. Fire artillery here");
        // Shots aim at the block centre, 39.5, 64.5, 0.5, while the message shows block
        // coordinates.
        has(host.run("choose 5"), "[shot] Artillery fired at 39.5, 64.5, 0.5 (rounds left: 0)",
                "[shot] Mortar fired at 39.5, 64.5, 0.5 (rounds left: 0)", "[action bar] Fired 2 artillery unit(s) at (39, 64, 0)");
        // Sends FIRE for map slot 1 directly, since the menu gives no such entry.
        XaeroArtilleryIndicator.CHANNEL.sendToServer(new DesignatorActionMessage(DesignatorActionMessage.FIRE, 39, 64, 0, "minecraft:overworld", -1, 1));
        has(host.run(), "[action bar] No connected artillery can fire. Intelligent mortars cannot be fired here.");
    }
}
