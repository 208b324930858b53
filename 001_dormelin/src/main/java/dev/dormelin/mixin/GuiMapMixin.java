/*
 * Mixes into the world map screen. At the end of init it adds the overlay's toolbar buttons. At
 * the start of mouseClicked it lets the overlay claim the click. When getRightClickOptions
 * returns, it appends designator entries to the context menu. The shadowed right-click position
 * and dimension carry the clicked map location into those entries.
 */
package dev.dormelin.mixin;

import dev.dormelin.client.FireArtilleryMapOption;
import dev.dormelin.client.MapDesignatorOverlay;
import dev.dormelin.client.MarkerMapOption;
import dev.dormelin.client.SetMapTargetOption;
import dev.dormelin.client.DormeLinButton;
import dev.dormelin.client.TargetState;

import java.util.ArrayList;

import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.narration.NarratableEntry;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import xaero.map.gui.GuiMap;
import xaero.map.gui.IRightClickableElement;
import xaero.map.gui.dropdown.rightclick.RightClickOption;

@Mixin(value = GuiMap.class, remap = false)
public abstract class GuiMapMixin {
    /**
     * These shadowed fields are read only in the right-click menu hook and are passed to the
     * set-target and fire options.
     */
    @Shadow(remap = false)
    private int rightClickX;

    @Shadow(remap = false)
    private int rightClickY;

    @Shadow(remap = false)
    private int rightClickZ;

    @Shadow(remap = false)
    private ResourceKey<Level> rightClickDim;

    @Shadow(remap = false)
    public abstract <T extends GuiEventListener & Renderable & NarratableEntry> T addButton(T button);

    /**
     * Injected at TAIL, so the toolbar buttons are added after the map's own widgets, using the
     * screen's current width and height.
     */
    @Inject(method = "init", at = @At(value = "TAIL", remap = false), remap = false)
    private void xaerotargetdesignator$addToolbarButton(CallbackInfo ci) {
        Screen screen = (Screen) (Object) this;
        for (DormeLinButton button : MapDesignatorOverlay.createToolbarButtons(screen.width, screen.height)) {
            addButton(button);
        }
    }

    @Inject(method = "mouseClicked", at = @At("HEAD"), cancellable = true, remap = false)
    private void xaerotargetdesignator$handleMapClick(
            double mouseX,
            double mouseY,
            int button,
            CallbackInfoReturnable<Boolean> cir
    ) {
        // Setting a return value cancels the original mouseClicked, so the map does not also act
        // on a click the overlay consumed. Otherwise the map handles the click as usual.
        if (MapDesignatorOverlay.handleMapMousePressed((Screen) (Object) this, mouseX, mouseY, button)) {
            cir.setReturnValue(true);
        }
    }

    @Inject(method = "getRightClickOptions", at = @At(value = "RETURN", remap = false), remap = false)
    private void xaerotargetdesignator$addSetTargetOption(CallbackInfoReturnable<ArrayList<RightClickOption>> cir) {
        // Without a recorded dimension there is no usable clicked location, so the menu is left
        // unchanged.
        if (this.rightClickDim == null) {
            return;
        }

        ArrayList<RightClickOption> options = cir.getReturnValue();
        // Each loaded slot adds a marker entry and a set-target entry. A fire entry is added only
        // for an artillery indicator with at least one fireable cannon. Each option takes
        // options.size() as its index. For example, with four existing options and only slot 0
        // qualifying, the new entries get indices 4, 5 and 6.
        for (int i = 0; i < TargetState.SLOT_COUNT; i++) {
            if (TargetState.isLoaded(i)) {
                options.add(new MarkerMapOption(i, options.size(), (IRightClickableElement) (Object) this));
                options.add(new SetMapTargetOption(options.size(), (IRightClickableElement) (Object) this, this.rightClickX, this.rightClickY, this.rightClickZ, this.rightClickDim, i));
                if ("superbwarfare:artillery_indicator".equals(TargetState.itemId(i))
                        && TargetState.fireableArtilleryCount(i) > 0) {
                    options.add(new FireArtilleryMapOption(options.size(), (IRightClickableElement) (Object) this, this.rightClickX, this.rightClickY, this.rightClickZ, this.rightClickDim, i));
                }
            }
        }
    }
}
