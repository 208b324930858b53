// Stand-in for Xaero's World Map RightClickOption: one line of a right-click menu (its text is a translation key).
package xaero.map.gui.dropdown.rightclick;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;

import xaero.map.gui.IRightClickableElement;

public abstract class RightClickOption {
    private final String name;
    private final Style style;

    public RightClickOption(String name, int index, IRightClickableElement target) {
        this(name, Style.EMPTY, index, target);
    }

    public RightClickOption(String name, Style style, int index, IRightClickableElement target) {
        this.name = name;
        this.style = style;
    }

    /** The translated text, and its colour when it has one. */
    public String getDisplayName() {
        String text = Component.translatable(name).getString();
        return style.color() == null ? text : text + " " + style.color();
    }

    public abstract void onAction(Screen screen);
}
