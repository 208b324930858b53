// Stand-in for Minecraft's GuiEventListener (1.20.1): something on a screen that takes mouse presses.
package net.minecraft.client.gui.components.events;

public interface GuiEventListener {
    default boolean m_6375_(double mouseX, double mouseY, int button) {
        return false;
    }
}
