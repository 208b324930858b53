// Stand-in for Superb Warfare's FiringParameters: an indicator's target, spread radius and trajectory.
package com.atsuishio.superbwarfare.item.misc;

import net.minecraft.core.BlockPos;

public record FiringParameters(BlockPos pos, int radius, boolean isDepressed) {
}
