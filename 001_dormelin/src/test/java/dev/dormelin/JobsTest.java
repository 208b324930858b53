/*
 * Drives the mod end to end through the NeoForge host the way a player would: giving items,
 * opening the map, clicking toolbar slots and picker rows, choosing menu entries, ticking, dying
 * and relogging. Each test gets a fresh game through its own Play field, so no state crosses
 * tests. Assertions read the host's text output, where a frame lists its draw calls as fill, item,
 * text and tooltip lines with screen coordinates. Locator slots sit 22 pixels apart from x 305,
 * and the menu point 250 120 maps to block 73, 64, 0.
 */
package dev.dormelin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import com.atsuishio.superbwarfare.entity.vehicle.base.ArtilleryEntity;
import com.atsuishio.superbwarfare.item.misc.FiringParameters;
import com.atsuishio.superbwarfare.item.misc.FiringParametersItemKt;

import dev.dormelin.data.DesignatorData;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

import stubs.neoforge.NeoForgeHost;

/** Each job of 001, as the player does it in the host. */
class JobsTest {
    /**
     * Opaque fill drawn for locator slot 1 when it holds nothing; tests look for it after a
     * designator leaves that slot.
     */
    private static final String EMPTY_ICON = "fill 304 223 315 238 #FF101820";
    private final Play play = new Play();

    @Test
    void startRegistersPayloadsAndSubscribers() {
        // The list is compared in order, so the registration order of the mod, both payloads and
        // the four subscribers is part of what is checked.
        assertEquals(List.of("[mod] xaerotargetdesignator: dev.dormelin.XaeroDormeLin",
                "[payload] xaerotargetdesignator:designator_action to server, version 2",
                "[payload] xaerotargetdesignator:target_state to client, version 2",
                "[subscriber] dev.dormelin.data.RocketImpactEvents",
                "[subscriber] dev.dormelin.data.TargetExpiryEvents",
                "[subscriber] dev.dormelin.data.PlayerDataEvents",
                "[subscriber] dev.dormelin.client.MapDesignatorOverlay"), NeoForgeHost.LOADING);
    }

    @Test
    void mapToolbarShowsSlotsTooltipsAndMenu() {
        String unit = play.spawn("artillery");
        // Only inventory slot 0 is linked to the unit, so the indicator later loaded from
        // inventory slot 1 has no artillery.
        play.text("give superbwarfare:artillery_indicator 2", "link 0 " + unit);
        // Rendering with the pointer at 305 230 hovers locator slot 1 and produces its tooltip.
        String frame = play.text("map", "render 305 230");
        for (int slot = 1; slot <= 5; slot++) {
            // Labels run from slot 1 at x 313 to slot 5 at x 401, 22 pixels apart.
            assertTrue(frame.contains("text " + (291 + 22 * slot) + " 231 \"" + slot + "\""), frame);
        }
        assertTrue(frame.contains("tooltip \"Locator slot 1\"\n  tooltip \"Empty (left-click to load a designator)\""), frame);
        play.load(0, 0);
        play.load(1, 1);
        frame = play.text("render 305 230");
        // Matching one joined string checks that these three draw lines come consecutively and in
        // this order.
        assertTrue(frame.contains("item 301 221 superbwarfare:artillery_indicator\n  text 313 231 \"1\"\n  fill 322 221 340 239 #55FFFFFF"), frame);
        assertTrue(frame.endsWith("\"Trajectory: Lofted (right-click to change)\"\n  tooltip \"Connected artillery:\"\n"
                + "  tooltip \"Artillery @ 10, 65, 0\""), frame);
        // x 327 is one slot to the right, the indicator from inventory slot 1 that was never
        // linked.
        assertTrue(play.text("render 327 230").endsWith("tooltip \"No artillery connected\""));
        // No Fire entry appears because the spawned unit has no ammunition; each loaded slot adds
        // its own Mark entry under its own header.
        assertEquals(List.of("[menu]", "  1. X: 73, Y: 64, Z: 0", "  2. Create waypoint", "  3. Locator 1 #55AAFF",
                "  4. Mark location", "  5. Locator 2 #55AAFF", "  6. Mark location"), play.host.run("menu 250 120"));
    }

    @Test
    void loadDesignatorThroughThePicker() {
        play.text("map");
        // Kept so later asserts can prove the picker returns to this very map screen, not a new
        // one.
        Screen map = Minecraft.getInstance().screen;
        // With no supported item in the inventory the picker still opens and says why it is empty.
        assertTrue(play.text("click 305 230", "render").contains("\"No Target Designators or Artillery Indicators in your inventory\""));
        assertTrue(play.text("escape").contains("[screen] GuiMap"));
        play.text("give projectexplosive:icbm 2", "give superbwarfare:artillery_indicator 3");
        String picker = play.text("click 305 230", "render");
        // The row labelled Slot 4 is not drawn until the list scrolls, and the hint says more rows
        // exist.
        assertTrue(picker.contains("\"Scroll to see more\"") && !picker.contains("\"Slot 4:"), picker);
        // The last full-screen fill must be the first opaque black one, so the picker draws one
        // backdrop and nothing full-screen above it.
        assertEquals(picker.indexOf("fill 0 0 427 240 #FF000000"), picker.lastIndexOf("fill 0 0 427 240"), picker);
        // A negative scroll moves the list down and brings inventory slot 3, labelled Slot 4, into
        // view at y 146.
        assertTrue(play.text("scroll 200 100 -1", "render").contains("text 109 146 \"Slot 4: Artillery Indicator\""));
        // A click at 300 195 leaves the picker and shows the map again.
        assertTrue(play.text("click 300 195").contains("[screen] GuiMap"));
        assertSame(map, Minecraft.getInstance().screen);
        assertTrue(play.load(0, 0).contains("[screen] GuiMap"));
        assertSame(map, Minecraft.getInstance().screen);
        // Loading takes one missile from the stack of two, leaving x1 in inventory slot 0.
        assertTrue(play.text("inventory").startsWith("[inventory] 0: projectexplosive:icbm x1"));
        assertTrue(play.text("render").contains("item 301 222 projectexplosive:icbm"));
    }

    @Test
    void returnDesignatorToInventoryOrDropIt() {
        play.text("give projectexplosive:icbm", "map");
        play.load(0, 0);
        // Left-clicking a loaded slot gives the item back to the inventory, and the slot redraws
        // as empty.
        String returned = play.text("click 305 230", "inventory", "render");
        assertTrue(returned.contains("[inventory] 0: projectexplosive:icbm x1") && returned.contains(EMPTY_ICON), returned);
        play.load(0, 0);
        // 2304 stone is 36 stacks of 64, enough to fill every main slot so the returned missile
        // cannot fit.
        play.text("give minecraft:stone 2304");
        // With no room left, the item is dropped at the player's position.
        assertTrue(play.text("click 305 230").contains("[dropped] projectexplosive:icbm x1 at 0, 65, 0"));
    }

    @Test
    void markTargetWithEachKind() {
        String unit = play.spawn("artillery");
        play.text("give projectexplosive:icbm", "give superbwarfare:artillery_indicator", "link 1 " + unit, "map");
        ItemStack indicator = play.host.player().getInventory().getItem(1);
        // Radius 3 and a depressed arc are preset; after marking, X, Y and Z change while Radius
        // and Depressed keep these values.
        FiringParametersItemKt.setFiringParameters(indicator, new FiringParameters(BlockPos.ZERO, 3, true));
        play.load(0, 0);
        play.load(1, 1);
        assertTrue(play.mark(0, "menu 250 120").contains("[action bar] Target at (73, 64, 0)"));
        // The missile item itself gets a new name and the target coordinates in its data.
        assertTrue(play.text("inventory").contains("\"Missile target (73, 64, 0)\" {IcbmTarget:[I;73,64,0]}"));
        assertTrue(play.text("render").contains(Play.DOT));
        // Menu points map at two blocks per pixel: going from 250 120 to 230 60 is -20 and -60
        // pixels, giving x 73 - 40 = 33 and z 0 - 120 = -120.
        assertTrue(play.mark(1, "menu 230 60").contains("[action bar] Target at (33, 64, -120)"));
        ServerPlayer player = play.host.player();
        assertEquals("{X:33,Y:64,Z:-120,Radius:3,Depressed:1b}", DesignatorData.getStoredItem(player, 1)
                .get(DataComponents.CUSTOM_DATA).copyTag().getCompound("FiringParameters").toString());
        // Marking with the indicator also aims the linked unit at the new point.
        assertEquals(-120, play.unit(unit).getTargetPos().getZ());
        // No ticks have run yet, so the expiry tick equals the 600-tick lifetime.
        assertEquals(600, DesignatorData.get(player).getLong("TargetExpiresAt"));
        // The dot is a seven-pixel square centred on the chosen point: 227 to 233 around x 230 and
        // 57 to 63 around y 60.
        assertTrue(play.text("render").contains("fill 227 57 233 63 #FFFF2020"));
    }

    @Test
    void fireArtilleryAtTheMenuPoint() {
        String unit = play.spawn("artillery ammo 2");
        play.text("give superbwarfare:artillery_indicator", "link 0 " + unit, "map");
        play.load(0, 0);
        // pick chooses the Fire entry under the Locator 1 header, not one belonging to another
        // slot.
        String fired = play.pick(0, "Fire artillery here", "menu 250 120");
        assertTrue(fired.contains("[shot] Artillery fired at 73, 64, 0\n[action bar] Fired 1 artillery unit(s) at (73, 64, 0)"), fired);
        ArtilleryEntity artillery = play.unit(unit);
        // One round is spent per unit fired, so 2 becomes 1.
        assertEquals(1, artillery.getGunData("Main").ammo.get());
        // Firing from the map leaves the unit's own stored target alone; the test expects the same
        // BlockPos.ZERO instance.
        assertSame(BlockPos.ZERO, artillery.getTargetPos());
        // Firing still records the point as the player's target, so the dot is drawn.
        assertTrue(play.text("render").contains(Play.DOT));
    }

    @Test
    void trajectoryTogglesOnRightClick() {
        play.text("give superbwarfare:artillery_indicator", "give projectexplosive:icbm", "map");
        play.load(0, 0);
        play.load(1, 1);
        // Right-clicking an indicator slot flips the arc away from the default Lofted shown
        // earlier.
        assertTrue(play.text("click 305 230 right").contains("[action bar] Artillery trajectory: Depressed"));
        assertTrue(play.text("render 305 230").contains("tooltip \"Trajectory: Depressed (right-click to change)\""));
        assertTrue(play.text("click 305 230 right").contains("[action bar] Artillery trajectory: Lofted"));
        // Locator slot 2 holds the missile, so the toggle is refused with exactly one message.
        assertEquals("[action bar] Trajectory selection is only available with the Artillery Indicator.", play.text("click 327 230 right"));
    }

    @Test
    void targetExpiresAndFireCountRefreshes() {
        String unit = play.spawn("artillery");
        play.text("give projectexplosive:icbm", "give superbwarfare:artillery_indicator", "link 1 " + unit, "map");
        play.load(0, 0);
        play.load(1, 1);
        play.mark(0, "menu 250 120");
        // The mark was made with no ticks run, so after 599 ticks the dot remains.
        assertTrue(play.text("tick 599", "render").contains(Play.DOT));
        assertFalse(play.text("tick", "render").contains(Play.DOT));
        // Ammunition is added directly, so only a periodic refresh can report the unit as
        // fireable.
        play.unit(unit).getGunData("Main").ammo.set(1);
        // At tick 619 the menu still lacks Fire; at tick 620, a multiple of 20, the refreshed
        // count adds it.
        assertFalse(play.text("tick 19", "menu 250 120").contains("Fire artillery here"));
        assertTrue(play.text("tick", "menu 250 120").contains("Fire artillery here"));
    }

    @Test
    void ownIcbmImpactClearsTheTarget() {
        play.text("give projectexplosive:icbm", "map");
        play.load(0, 0);
        play.mark(0, "menu 250 120");
        // Each of these impacts differs from a clearing hit by distance, owner, projectile type or
        // dimension; the first lands 33 blocks off along x.
        play.text("impact projectexplosive:icbm 106 64 0", "impact projectexplosive:icbm_missile 80 64 10 other",
                "impact projectexplosive:grenade 73 64 0", "impact minecraft:arrow 73 64 0",
                "goto minecraft:the_nether", "impact projectexplosive:rocket 73 64 0", "goto minecraft:overworld");
        assertTrue(play.text("render").contains(Play.DOT));
        // An own missile 22 blocks off on x and 20 on z, about 29.7 blocks away, clears the
        // target.
        assertFalse(play.text("impact projectexplosive:icbm 95 64 20", "render").contains(Play.DOT));
    }

    @Test
    void stateFollowsThePlayer() {
        play.text("give projectexplosive:icbm 2", "map");
        play.load(0, 0);
        play.mark(0, "menu 250 120");
        ServerPlayer original = play.host.player();
        // Puts a copy of the loaded missile into locator slot 2 straight on the server, so the
        // respawn has to carry two slots.
        DesignatorData.setStoredItem(original, 1, original.getInventory().getItem(0).copy());
        // Death replaces the player object; the asserts check that the new one got the stored
        // slots and the target.
        String frame = play.text("die", "render");
        assertNotSame(original, play.host.player());
        // x 323 is the second slot's icon, 22 pixels right of 301.
        assertTrue(frame.contains("item 323 222 projectexplosive:icbm") && frame.contains(Play.DOT), frame);
        assertTrue(DesignatorData.hasTarget(play.host.player()));
        // Emptying locator slot 1 on the server only reaches the client once relog resends the
        // state.
        DesignatorData.setStoredItem(play.host.player(), 0, ItemStack.EMPTY);
        assertTrue(play.text("relog", "map", "render").contains(EMPTY_ICON));
    }

    @Test
    void oldSingleSlotSaveMovesToSlotZero() {
        play.text("give projectexplosive:icbm");
        ServerPlayer player = play.host.player();
        CompoundTag data = DesignatorData.get(player);
        // Stores the item under the single key Designator, the layout that relog must convert.
        data.put("Designator", player.getInventory().getItem(0).save(player.registryAccess()));
        assertTrue(play.text("relog", "map", "render").contains("item 301 222 projectexplosive:icbm"));
        // The tag fetched before relog is checked afterwards, so the move happens inside that same
        // compound and removes the old key.
        assertTrue(data.contains("DesignatorSlot0") && !data.contains("Designator"));
    }
}
