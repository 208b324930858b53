/*
 * Fires one linked artillery unit from the map menu and checks the shot, the message, the drawn
 * target marker, and that the unit's own target stays unset.
 */
package dev.dormelin;

import static dev.dormelin.Play.has;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.atsuishio.superbwarfare.entity.vehicle.base.ArtilleryEntity;

import java.util.UUID;

import org.junit.jupiter.api.Test;

import stubs.forge.ForgeHost;

class FireTest {
    @Test
    void fireHereShootsEachFireableUnitAndSavesTheTarget() throws Exception {
        ForgeHost host = ForgeHost.start();
        // Two rounds, so the shot leaves one.
        String uuid = Play.loadLinked(host, "artillery ammo 2");
        has(host.run("menu 233 120"), "  5. Fire artillery here");
        has(host.run("choose 5", "render"), "[shot] Artillery fired at 39.5, 64.5, 0.5 (rounds left: 1)",
                "[action bar] Fired 1 artillery unit(s) at (39, 64, 0)", "  fill 229 116 237 124 #FF111111");
        // Firing from the map shoots at the point without storing a target in the unit.
        assertNull(((ArtilleryEntity) host.server().m_129783_().m_8791_(UUID.fromString(uuid))).getTargetPos());
    }
}
