/*
 * Seeds the player's saved data with an indicator under the old StoredIndicator key and paper
 * under StoredIndicatorSlot2. After 20 ticks it expects the indicator in slot 0, shown as loaded,
 * and the paper handed to inventory slot 0.
 */
package dev.dormelin;

import static dev.dormelin.Play.has;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

import stubs.forge.ForgeHost;

class StoredItemsTest {
    /**
     * Saves a stack of the item registered under this id into a fresh tag; an unregistered id
     * falls back to the registry's default item.
     */
    static CompoundTag saved(String id) {
        return new ItemStack(BuiltInRegistries.f_257033_.m_7745_(ResourceLocation.m_135820_(id))).m_41739_(new CompoundTag());
    }

    @Test
    void oldKeyMovesToSlot0AndOtherItemsAreHandedBack() throws Exception {
        ForgeHost host = ForgeHost.start();
        CompoundTag data = host.player().getPersistentData();
        // The nested tag is stored first and then fetched, because reading a missing key yields a
        // new tag that is not attached, so writes to it would be lost.
        data.m_128365_("xaeroartilleryindicator", new CompoundTag());
        data = data.m_128469_("xaeroartilleryindicator");
        data.m_128365_("StoredIndicator", saved("superbwarfare:artillery_indicator"));
        data.m_128365_("StoredIndicatorSlot2", saved("minecraft:paper"));
        has(host.run("tick 20", "inventory", "map", "render 309 230"), "[inventory] 0: minecraft:paper x1 \"Paper\"",
                "  tooltip \"Loaded (left-click to return it)\"");
        // Type 10 means a compound tag, so this checks that slot 0 holds one, not merely that the
        // key exists.
        assertTrue(data.m_128425_("StoredIndicatorSlot0", 10));
        assertFalse(data.m_128441_("StoredIndicator") || data.m_128441_("StoredIndicatorSlot2"));
    }
}
