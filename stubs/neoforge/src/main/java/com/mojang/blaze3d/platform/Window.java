// Stand-in for Minecraft's Window (1.21.1): an 854 x 480 window at GUI scale 2.
package com.mojang.blaze3d.platform;

public final class Window {
    /**
     * Fixed size, unlike the game's resizable window.
     */
    private final int width = 854;
    private final int height = 480;
    private final int guiScale = 2;

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getGuiScaledWidth() {
        return width / guiScale;
    }

    public int getGuiScaledHeight() {
        return height / guiScale;
    }
}
