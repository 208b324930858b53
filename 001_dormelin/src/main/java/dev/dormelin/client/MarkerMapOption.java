/*
 * A blue, labelled entry in the map's right-click menu whose action does nothing, so it only
 * displays text.
 */
package dev.dormelin.client;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Style;
import net.minecraft.network.chat.TextColor;

import xaero.map.gui.IRightClickableElement;
import xaero.map.gui.dropdown.rightclick.RightClickOption;

public final class MarkerMapOption extends RightClickOption {
    /**
     * markerSlot is zero-based while the key is one-based: slot 0 reads the ..._marker_1
     * translation.
     */
    public MarkerMapOption(int markerSlot, int index, IRightClickableElement target) {
        super(
                "gui.xaero_target_designator_marker_" + (markerSlot + 1),
                Style.EMPTY.withColor(TextColor.fromRgb(0x55AAFF)),
                index,
                target
        );
    }

    @Override
    public void onAction(Screen screen) {
    }
}
