// Stand-in for Minecraft's Font (1.20.1): text measured at 6 GUI units per character.
package net.minecraft.client.gui;

public class Font {
    /**
     * Every character is 6 wide here, while Minecraft's glyphs vary in width.
     */
    public int width(String text) {
        return text.length() * 6;
    }

    public String m_92834_(String text, int maxWidth) {
        return text.substring(0, Math.min(text.length(), maxWidth / 6));
    }
}
