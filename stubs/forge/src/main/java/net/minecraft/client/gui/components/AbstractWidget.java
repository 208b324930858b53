// Stand-in for Minecraft's AbstractWidget (1.20.1): a rectangle on screen with hover, focus, tooltip and a click.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.events.GuiEventListener;

public abstract class AbstractWidget implements GuiEventListener {
    public boolean focused;
    protected boolean f_93622_;
    private final int x;
    private final int y;
    private final int width;
    private final int height;
    private Tooltip tooltip;

    protected AbstractWidget(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    private boolean isOver(double mouseX, double mouseY) {
        return mouseX >= x && mouseY >= y && mouseX < x + width && mouseY < y + height;
    }

    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        f_93622_ = isOver(mouseX, mouseY);
        m_87963_(graphics, mouseX, mouseY, partialTick);
    }

    protected abstract void m_87963_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick);

    protected abstract void onClick();

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        // Left button only, as in Minecraft, but with no active or visible check and no click
        // sound.
        if (button != 0 || !isOver(mouseX, mouseY)) {
            return false;
        }
        onClick();
        return true;
    }

    public int m_252754_() {
        return x;
    }

    public int m_252907_() {
        return y;
    }

    public boolean m_93696_() {
        return focused;
    }

    public boolean isHovered() {
        return f_93622_;
    }

    public Tooltip getTooltip() {
        return tooltip;
    }

    public void m_257544_(Tooltip tooltip) {
        this.tooltip = tooltip;
    }
}
