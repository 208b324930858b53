// Stand-in for Minecraft's BlockPos (1.21.1): the integer position of a block.
package net.minecraft.core;

import net.minecraft.world.phys.Vec3;

/**
 * With no equals or hashCode, unlike the game, positions with the same coordinates are unequal.
 */
public class BlockPos {
    public static final BlockPos ZERO = new BlockPos(0, 0, 0);
    private final int x;
    private final int y;
    private final int z;

    public BlockPos(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getZ() {
        return z;
    }

    public Vec3 getCenter() {
        return new Vec3(x + 0.5, y + 0.5, z + 0.5);
    }
}
