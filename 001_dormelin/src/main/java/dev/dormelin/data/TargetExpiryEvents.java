/*
 * After each server player tick, expires the saved target when its time is up. Every 20 ticks, it
 * also resends state to players holding a stored artillery indicator, keeping fire status current.
 */
package dev.dormelin.data;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.neoforged.neoforge.network.PacketDistributor;

@EventBusSubscriber(modid = "xaerotargetdesignator")
public final class TargetExpiryEvents {
    private TargetExpiryEvents() {
    }

    @SubscribeEvent
    public static void onPlayerTick(PlayerTickEvent.Post event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            boolean targetExpired = DesignatorData.expireTargetIfNeeded(player);
            // Because of &&, the slot scan runs only on every twentieth tick.
            boolean refreshFireStatus = (player.tickCount % 20 == 0) && DesignatorData.hasStoredArtilleryIndicator(player);
            // At most one payload is sent per tick, even when both conditions hold.
            if (targetExpired || refreshFireStatus) {
                PacketDistributor.sendToPlayer(player, DesignatorData.createState(player));
            }
        }
    }
}
