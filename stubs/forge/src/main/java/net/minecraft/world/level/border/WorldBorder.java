// Stand-in for Minecraft's WorldBorder (1.20.1): a square border of the given width centred on 0, 0.
package net.minecraft.world.level.border;

import net.minecraft.core.BlockPos;

public class WorldBorder {
    private final double half;

    public WorldBorder(double size) {
        half = size / 2;
    }

    public boolean m_61937_(BlockPos pos) {
        return pos.m_123341_() >= -half && pos.m_123341_() < half && pos.m_123343_() >= -half && pos.m_123343_() < half;
    }
}
