/*
 * With slot 0 already loaded, the old StoredIndicator key must be left alone rather than overwrite
 * slot 0. Paper stored in slot 2 is handed back and, with a full inventory, dropped. One
 * left-click on the slot then clears both the old key and slot 0.
 */
package dev.dormelin;

import static dev.dormelin.Play.has;
import static dev.dormelin.StoredItemsTest.saved;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.nbt.CompoundTag;

import org.junit.jupiter.api.Test;

import stubs.forge.ForgeHost;

class StoredItemRulesTest {
    @Test
    void oldKeyNeverReplacesSlot0AndHandedBackItemsDropWhenFull() throws Exception {
        ForgeHost host = ForgeHost.start();
        Play.loadLinked(host, "artillery");
        CompoundTag data = host.player().getPersistentData().m_128469_("xaeroartilleryindicator");
        // A deep copy, so the later equality check compares with slot 0 as it was before the tick,
        // not with the live tag.
        CompoundTag slot0 = data.m_128469_("StoredIndicatorSlot0").m_6426_();
        data.m_128365_("StoredIndicator", saved("superbwarfare:artillery_indicator"));
        data.m_128365_("StoredIndicatorSlot2", saved("minecraft:paper"));
        has(host.run("give minecraft:stone 2304", "tick 20"), "[dropped] minecraft:paper x1 at 0, 65, 0");
        assertTrue(slot0.equals(data.m_128469_("StoredIndicatorSlot0")) && data.m_128441_("StoredIndicator"));
        host.run("click 309 230");
        assertFalse(data.m_128441_("StoredIndicator") || data.m_128441_("StoredIndicatorSlot0"));
    }
}
