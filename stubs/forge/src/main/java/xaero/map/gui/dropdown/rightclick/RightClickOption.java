// Stand-in for Xaero's World Map RightClickOption: one line of a right-click menu, named by a translation key.
package xaero.map.gui.dropdown.rightclick;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;

import xaero.map.gui.IRightClickableElement;

public abstract class RightClickOption {
    private final String name;

    public RightClickOption(String name, int index, IRightClickableElement target) {
        this.name = name;
    }

    public RightClickOption(String name, Style style, int index, IRightClickableElement target) {
        this(name, index, target);
    }

    public String getDisplayName() {
        return Component.m_237115_(name).getString();
    }

    public abstract void onAction(Screen screen);
}
