/*
 * Marks a target at tick zero, then steps ticks to check two timed effects. The fireable count in
 * the tooltip changes only on the 20th tick, and the target marker disappears at tick 600.
 */
package dev.dormelin;

import static dev.dormelin.Play.has;
import static dev.dormelin.Play.lacks;

import com.atsuishio.superbwarfare.entity.vehicle.base.ArtilleryEntity;

import java.util.UUID;

import org.junit.jupiter.api.Test;

import stubs.forge.ForgeHost;

class ExpiryTest {
    @Test
    void targetExpiresAfter600TicksAndFireableCountRefreshesEvery20() throws Exception {
        ForgeHost host = ForgeHost.start();
        String uuid = Play.loadLinked(host, "artillery");
        // Option 4 is Mark location under Indicator 1.
        host.run("menu 233 120", "choose 4");
        // The unit is loaded behind the mod's back; only the 20-tick refresh can tell the client.
        ((ArtilleryEntity) host.server().m_129783_().m_8791_(UUID.fromString(uuid))).getGunData("Main").ammo.set(1);
        // After 19 ticks the tooltip still shows the old count.
        has(host.run("tick 19", "render 309 230"), "  tooltip \"Fireable artillery: 0\"");
        // Tick 20 passes the modulo-20 check in TargetExpiryEvents, so fresh state is sent.
        has(host.run("tick", "render 309 230"), "  tooltip \"Fireable artillery: 1\"");
        // 20 + 579 = 599 ticks, and the marker is still drawn.
        has(host.run("tick 579", "render"), "  fill 229 116 237 124 #FF111111");
        lacks(host.run("tick", "render"), "  fill 229 116 237 124 #FF111111");
    }
}
