// Stand-in for Superb Warfare's ArtilleryIndicatorItem: hands the indicator's target to each linked unit ("Cannons" UUIDs).
package com.atsuishio.superbwarfare.item;

import com.atsuishio.superbwarfare.entity.vehicle.base.ArtilleryEntity;
import com.atsuishio.superbwarfare.item.misc.FiringParametersItemKt;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.ListTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class ArtilleryIndicatorItem extends Item {
    public void setTarget(ItemStack stack, Player player) {
        BlockPos target = FiringParametersItemKt.getFiringParameters(stack).pos();
        ListTag cannons = stack.m_41783_() == null ? new ListTag() : stack.m_41783_().m_128437_("Cannons", 10);
        for (int i = 0; i < cannons.size(); i++) {
            UUID uuid = UUID.fromString(cannons.m_128728_(i).m_128461_("UUID"));
            for (ServerLevel level : ((ServerPlayer) player).m_20194_().m_129785_()) {
                if (level.m_8791_(uuid) instanceof ArtilleryEntity artillery) {
                    artillery.setTarget(target);
                }
            }
        }
    }
}
