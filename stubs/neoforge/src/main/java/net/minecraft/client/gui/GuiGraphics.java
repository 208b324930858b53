// Stand-in for Minecraft's GuiGraphics (1.21.1): each draw call prints one line of the frame; the tooltip comes last.
package net.minecraft.client.gui;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

public class GuiGraphics {
    private final boolean visible;
    private Component tooltip;

    /** A frame that is not visible draws nothing (the game draws frames between the typed actions). */
    public GuiGraphics(boolean visible) {
        this.visible = visible;
    }

    private void draw(String line) {
        if (visible) {
            System.out.println("  " + line);
        }
    }

    public void fill(int x1, int y1, int x2, int y2, int color) {
        draw(String.format("fill %d %d %d %d #%08X", x1, y1, x2, y2, color));
    }

    public void renderOutline(int x, int y, int width, int height, int color) {
        draw(String.format("outline %d %d %d %d #%08X", x, y, width, height, color));
    }

    public void drawString(Font font, String text, int x, int y, int color) {
        drawString(font, text, x, y, color, true);
    }

    /**
     * The colour and shadow flag are not shown here; the game draws the text in that colour,
     * shadowed when the flag is set.
     */
    public void drawString(Font font, String text, int x, int y, int color, boolean dropShadow) {
        draw("text " + x + " " + y + " \"" + text + "\"");
    }

    public void drawCenteredString(Font font, Component text, int x, int y, int color) {
        String string = text.getString();
        drawString(font, string, x - font.width(string) / 2, y, color);
    }

    public void renderItem(ItemStack stack, int x, int y) {
        draw("item " + x + " " + y + " " + BuiltInRegistries.ITEM.getKey(stack.getItem()));
    }

    /** The stack size at the icon's lower right, when more than one. */
    public void renderItemDecorations(Font font, ItemStack stack, int x, int y) {
        if (stack.getCount() > 1) {
            String count = Integer.toString(stack.getCount());
            drawString(font, count, x + 17 - font.width(count), y + 9, 0xFFFFFFFF);
        }
    }

    public void setTooltipForNextFrame(Component text) {
        tooltip = text;
    }

    /** Draws the tooltip over everything else, one line each. */
    public void flush() {
        if (tooltip != null) {
            for (String line : tooltip.getString().split("\n")) {
                draw("tooltip \"" + line + "\"");
            }
        }
    }
}
