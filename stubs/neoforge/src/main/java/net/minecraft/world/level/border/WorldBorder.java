// Stand-in for Minecraft's WorldBorder (1.21.1): a square of the given size around 0, 0.
package net.minecraft.world.level.border;

import net.minecraft.core.BlockPos;

public class WorldBorder {
    /**
     * Fixed at 2000; Minecraft's border starts near 60 million blocks wide.
     */
    private final double size = 2000;

    public boolean isWithinBounds(BlockPos pos) {
        double half = size / 2;
        return pos.getX() >= -half && pos.getX() < half && pos.getZ() >= -half && pos.getZ() < half;
    }
}
