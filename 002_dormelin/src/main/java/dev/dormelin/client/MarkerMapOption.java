/*
 * A right-click map menu option whose label key uses the one-based marker slot (slot 0 gives
 * "..._marker_1"), shown in a fixed colour; choosing it does nothing.
 */
package dev.dormelin.client;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Style;
import net.minecraft.network.chat.TextColor;

import xaero.map.gui.IRightClickableElement;
import xaero.map.gui.dropdown.rightclick.RightClickOption;

public final class MarkerMapOption extends RightClickOption {
    public MarkerMapOption(final int markerSlot, final int index, final IRightClickableElement target) {
        super("gui.xaero_artillery_indicator_marker_" + (markerSlot + 1),
                Style.f_131099_.m_131148_(TextColor.m_131266_(0x55AAFF)), index, target);
    }

    @Override
    public void onAction(final Screen screen) {
    }
}
