// Stand-in for Superb Warfare's FiringParametersItemKt: firing parameters kept in the stack's NBT under "FiringParameters".
package com.atsuishio.superbwarfare.item.misc;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;

public final class FiringParametersItemKt {
    public static FiringParameters getFiringParameters(ItemStack stack) {
        CompoundTag tag = stack.m_41783_() == null ? new CompoundTag() : stack.m_41783_().m_128469_("FiringParameters");
        return new FiringParameters(new BlockPos(tag.m_128451_("X"), tag.m_128451_("Y"), tag.m_128451_("Z")),
                tag.m_128451_("Radius"), tag.m_128471_("Depressed"));
    }

    public static void setFiringParameters(ItemStack stack, FiringParameters parameters) {
        CompoundTag tag = new CompoundTag();
        tag.m_128405_("X", parameters.pos().m_123341_());
        tag.m_128405_("Y", parameters.pos().m_123342_());
        tag.m_128405_("Z", parameters.pos().m_123343_());
        tag.m_128405_("Radius", parameters.radius());
        tag.m_128379_("Depressed", parameters.isDepressed());
        stack.getOrCreateTag().m_128365_("FiringParameters", tag);
    }
}
