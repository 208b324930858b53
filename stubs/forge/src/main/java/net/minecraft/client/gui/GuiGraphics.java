// Stand-in for Minecraft's GuiGraphics (1.20.1): draws a frame as text lines (fill, outline, text, item).
package net.minecraft.client.gui;

import java.io.PrintStream;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

public class GuiGraphics {
    private final PrintStream out;

    public GuiGraphics(PrintStream out) {
        this.out = out;
    }

    public void m_280509_(int x1, int y1, int x2, int y2, int color) {
        out.printf("  fill %d %d %d %d #%08X%n", x1, y1, x2, y2, color);
    }

    public void m_280637_(int x, int y, int width, int height, int color) {
        out.printf("  outline %d %d %d %d #%08X%n", x, y, width, height, color);
    }

    public void m_280480_(ItemStack stack, int x, int y) {
        if (!stack.m_41619_()) {
            out.printf("  item %d %d %s%n", x, y, BuiltInRegistries.f_257033_.m_7981_(stack.m_41720_()));
        }
    }

    /**
     * Draws only the count, placed as Minecraft does, so "12" at 6 units a character starts at x +
     * 5; the durability bar and cooldown overlay are left out.
     */
    public void m_280370_(Font font, ItemStack stack, int x, int y) {
        if (stack.getCount() > 1) {
            String count = String.valueOf(stack.getCount());
            m_280488_(font, count, x + 17 - font.width(count), y + 9, 0xFFFFFFFF);
        }
    }

    public void m_280056_(Font font, String text, int x, int y, int color, boolean shadow) {
        out.printf("  text %d %d \"%s\"%n", x, y, text);
    }

    public void m_280488_(Font font, String text, int x, int y, int color) {
        m_280056_(font, text, x, y, color, true);
    }

    public void m_280653_(Font font, Component text, int x, int y, int color) {
        String string = text.getString();
        m_280488_(font, string, x - font.width(string) / 2, y, color);
    }
}
