// Stand-in for Minecraft's GuiEventListener (1.21.1): takes mouse clicks and keeps focus.
package net.minecraft.client.gui.components.events;

public interface GuiEventListener {
    default boolean mouseClicked(double mouseX, double mouseY, int button) {
        return false;
    }

    void setFocused(boolean focused);

    boolean isFocused();
}
