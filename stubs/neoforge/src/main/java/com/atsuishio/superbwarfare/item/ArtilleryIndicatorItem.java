// Stand-in for Superb Warfare's ArtilleryIndicatorItem: hands its target to the units linked in its "Cannons" list.
package com.atsuishio.superbwarfare.item;

import java.util.UUID;

import com.atsuishio.superbwarfare.entity.vehicle.base.ArtilleryEntity;
import com.atsuishio.superbwarfare.item.misc.FiringParametersItemKt;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;

public class ArtilleryIndicatorItem extends Item {
    public ArtilleryIndicatorItem() {
        super("Artillery Indicator", 1);
    }

    public void setTarget(ItemStack stack, Player player) {
        CustomData data = stack.get(DataComponents.CUSTOM_DATA);
        if (data == null) {
            return;
        }
        BlockPos target = FiringParametersItemKt.getFiringParameters(stack).pos();
        ListTag cannons = data.copyTag().getList("Cannons", Tag.TAG_COMPOUND);
        for (int i = 0; i < cannons.size(); i++) {
            UUID uuid = UUID.fromString(cannons.getCompound(i).getString("UUID"));
            for (ServerLevel level : player.getServer().getAllLevels()) {
                if (level.getEntity(uuid) instanceof ArtilleryEntity artillery) {
                    artillery.setTargetPos(target);
                }
            }
        }
    }
}
