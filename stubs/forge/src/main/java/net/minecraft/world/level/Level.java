// Stand-in for Minecraft's Level (1.20.1): a dimension with build height -64 to 320, a world border and a game time.
package net.minecraft.world.level;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.border.WorldBorder;

public class Level {
    public long gameTime;
    private final ResourceKey<Level> dimension;
    private final WorldBorder border = new WorldBorder(2000);

    public Level(ResourceKey<Level> dimension) {
        this.dimension = dimension;
    }

    public ResourceKey<Level> m_46472_() {
        return dimension;
    }

    /**
     * These heights are the same for every dimension; in the game the Nether spans 0 to 256.
     */
    public int m_141937_() {
        return -64;
    }

    public int m_151558_() {
        return 320;
    }

    public WorldBorder m_6857_() {
        return border;
    }

    public long m_46467_() {
        return gameTime;
    }
}
