// Stand-in for Superb Warfare's FiringParameters: an artillery target, spread radius and trajectory (depressed or lofted).
package com.atsuishio.superbwarfare.item.misc;

import net.minecraft.core.BlockPos;

public record FiringParameters(BlockPos pos, int radius, boolean isDepressed) {
}
