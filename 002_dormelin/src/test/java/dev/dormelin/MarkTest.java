/*
 * Marks a point after five ticks and checks each place the target lands: the action bar, the drawn
 * marker, the linked unit's aim, the expiry tick and the firing parameters stored with the
 * indicator.
 */
package dev.dormelin;

import static dev.dormelin.Play.has;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.atsuishio.superbwarfare.entity.vehicle.base.ArtilleryEntity;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;

import org.junit.jupiter.api.Test;

import stubs.forge.ForgeHost;

class MarkTest {
    @Test
    void markLocationAimsTheUnitsSavesTheTargetAndDrawsTheDot() throws Exception {
        ForgeHost host = ForgeHost.start();
        String uuid = Play.loadLinked(host, "artillery");
        // Five ticks first, so the expiry shows it is counted from the current tick.
        host.run("tick 5", "menu 233 120");
        has(host.run("choose 4", "render"), "[action bar] Target at (39, 64, 0)",
                "  fill 229 116 237 124 #FF111111", "  fill 230 117 236 123 #FFFF2020");
        var unit = (ArtilleryEntity) host.server().m_129783_().m_8791_(UUID.fromString(uuid));
        assertEquals(39, unit.getTargetPos().m_123341_());
        CompoundTag data = host.player().getPersistentData().m_128469_("xaeroartilleryindicator");
        // 5 + 600 = 605: expiry is the marking tick plus 600.
        assertEquals(605, data.m_128454_("TargetExpiresAt"));
        // The marked X is written into the firing parameters of the item kept for map slot 1.
        assertEquals(39, data.m_128469_("StoredIndicatorSlot0").m_128469_("tag").m_128469_("FiringParameters").m_128451_("X"));
    }
}
