/*
 * Starting the host with no commands must construct the mod, register its two event subscriber
 * classes and open the main channel at protocol 2, with its two message types at indexes 0 and 1.
 */
package dev.dormelin;

import static dev.dormelin.Play.has;

import org.junit.jupiter.api.Test;

import stubs.forge.ForgeHost;

class StartTest {
    @Test
    void hostConstructsTheModWithItsChannelAndSubscribers() throws Exception {
        has(ForgeHost.start().run(),
                "[mod] xaeroartilleryindicator: dev.dormelin.XaeroArtilleryIndicator",
                "[subscriber] dev.dormelin.client.ArtilleryMapEvents",
                "[subscriber] dev.dormelin.data.TargetExpiryEvents",
                "[channel] xaeroartilleryindicator:main protocol 2: 0 DesignatorActionMessage, 1 TargetStateMessage");
    }
}
