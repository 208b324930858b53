// Stand-in for Superb Warfare's FiringParametersItemKt: reads and writes the firing parameters in a stack's custom data.
package com.atsuishio.superbwarfare.item.misc;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;

public final class FiringParametersItemKt {
    private static final String KEY = "FiringParameters";

    private FiringParametersItemKt() {
    }

    private static CompoundTag data(ItemStack stack) {
        CustomData data = stack.get(DataComponents.CUSTOM_DATA);
        return data == null ? new CompoundTag() : data.copyTag();
    }

    /** Without saved parameters: 0, 0, 0, radius 0, lofted. */
    public static FiringParameters getFiringParameters(ItemStack stack) {
        CompoundTag tag = data(stack).getCompound(KEY);
        return new FiringParameters(new BlockPos(tag.getInt("X"), tag.getInt("Y"), tag.getInt("Z")),
                tag.getInt("Radius"), tag.getBoolean("Depressed"));
    }

    public static void setFiringParameters(ItemStack stack, FiringParameters parameters) {
        CompoundTag data = data(stack);
        CompoundTag tag = new CompoundTag();
        tag.putInt("X", parameters.pos().getX());
        tag.putInt("Y", parameters.pos().getY());
        tag.putInt("Z", parameters.pos().getZ());
        tag.putInt("Radius", parameters.radius());
        tag.putBoolean("Depressed", parameters.isDepressed());
        data.put(KEY, tag);
        stack.set(DataComponents.CUSTOM_DATA, CustomData.of(data));
    }
}
