/*
 * Hooks two methods of the map screen class. At the head of m_6375_, which receives mouse
 * coordinates and a button, ArtilleryMapEvents gets the click first, and getRightClickOptions is
 * extended with marker, mark and fire entries for each loaded marker slot. The shadowed fields
 * give the block position and dimension the menu was opened on, which the added entries carry into
 * their server requests.
 */
package dev.dormelin.mixin;

import dev.dormelin.client.ArtilleryMapEvents;
import dev.dormelin.client.ArtilleryMapOption;
import dev.dormelin.client.ClientTargetState;
import dev.dormelin.client.MarkerMapOption;
import dev.dormelin.network.DesignatorActionMessage;

import java.util.ArrayList;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import xaero.map.gui.IRightClickableElement;
import xaero.map.gui.dropdown.rightclick.RightClickOption;

@Mixin(targets = "xaero.map.gui.GuiMap", remap = false)
public abstract class GuiMapMixin {
    @Shadow(remap = false)
    private int rightClickX;
    @Shadow(remap = false)
    private int rightClickY;
    @Shadow(remap = false)
    private int rightClickZ;
    @Shadow(remap = false)
    private ResourceKey<Level> rightClickDim;

    /**
     * When handleMapMousePressed returns true, setting the return value on this cancellable
     * injection makes m_6375_ return true at once, so the screen's own handling of that click
     * never runs; on false the original method carries on.
     */
    @Inject(method = "m_6375_(DDI)Z", at = @At("HEAD"), cancellable = true, remap = false)
    private void xaeroartilleryindicator$handleMapClick(double mouseX, double mouseY, int button,
            CallbackInfoReturnable<Boolean> callback) {
        if (ArtilleryMapEvents.handleMapMousePressed((Screen) (Object) this, mouseX, mouseY, button)) {
            callback.setReturnValue(true);
        }
    }

    /**
     * Runs after getRightClickOptions has built its list and adds to that same list in place;
     * nothing is added when no dimension was recorded for the click.
     */
    @Inject(method = "getRightClickOptions", at = @At("RETURN"), remap = false)
    private void xaeroartilleryindicator$addSetTargetOption(
            CallbackInfoReturnable<ArrayList<RightClickOption>> callback) {
        if (rightClickDim == null) {
            return;
        }

        // Append a marker entry and its actions for every loaded slot.
        ArrayList<RightClickOption> options = callback.getReturnValue();
        for (int markerSlot = 0; markerSlot < ClientTargetState.SLOT_COUNT; markerSlot++) {
            if (!ClientTargetState.isLoaded(markerSlot)) {
                continue;
            }

            // Each option receives options.size() as read just before its own add, which is the
            // index it will take: with 3 existing options, one loaded slot adds the marker at 3,
            // Mark at 4 and Fire at 5.
            options.add(new MarkerMapOption(
                    markerSlot,
                    options.size(),
                    (IRightClickableElement) (Object) this));
            options.add(new ArtilleryMapOption(
                    "gui.xaero_artillery_indicator_mark_location",
                    DesignatorActionMessage.MARK,
                    options.size(),
                    (IRightClickableElement) (Object) this,
                    rightClickX, rightClickY, rightClickZ, rightClickDim, markerSlot));
            // Mark is offered for every loaded slot, but Fire only when the client-side fireable
            // count for that slot is above zero.
            if (ClientTargetState.fireableArtilleryCount(markerSlot) > 0) {
                options.add(new ArtilleryMapOption(
                        "gui.xaero_artillery_indicator_fire_here",
                        DesignatorActionMessage.FIRE,
                        options.size(),
                        (IRightClickableElement) (Object) this,
                        rightClickX, rightClickY, rightClickZ, rightClickDim, markerSlot));
            }
        }
    }
}
