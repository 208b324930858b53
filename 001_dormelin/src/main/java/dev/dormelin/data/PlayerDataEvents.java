/*
 * Sends the player's designator state from DesignatorData.createState whenever a server player
 * logs in or respawns. On a clone, it first copies the saved data from the old player entity to
 * the new one, then sends the state. The ServerPlayer checks skip client-side players.
 */
package dev.dormelin.data;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.network.PacketDistributor;

@EventBusSubscriber(modid = "xaerotargetdesignator")
public final class PlayerDataEvents {
    private PlayerDataEvents() {
    }

    @SubscribeEvent
    public static void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {
        sendState(event);
    }

    @SubscribeEvent
    public static void onPlayerRespawn(PlayerEvent.PlayerRespawnEvent event) {
        sendState(event);
    }

    @SubscribeEvent
    public static void onPlayerClone(PlayerEvent.Clone event) {
        // The copy has to run before createState, so the payload shows the carried-over slots and
        // target.
        DesignatorData.copy(event.getOriginal(), event.getEntity());
        if (event.getEntity() instanceof ServerPlayer player) {
            PacketDistributor.sendToPlayer(player, DesignatorData.createState(player));
        }
    }

    private static void sendState(PlayerEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            PacketDistributor.sendToPlayer(player, DesignatorData.createState(player));
        }
    }
}
