package dev.dormelin.data;

import dev.dormelin.XaeroArtilleryIndicator;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Server-side tick check that clears expired targets and refreshes the fireable artillery counts.
 */
@Mod.EventBusSubscriber(modid = XaeroArtilleryIndicator.MOD_ID, bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class TargetExpiryEvents {
    /**
     * Only static handlers; never instantiated.
     */
    private TargetExpiryEvents() {
    }

    @SubscribeEvent
    public static void onPlayerTick(final TickEvent.PlayerTickEvent event) {
        // Runs once per tick, at the end phase, and never for client-side players.
        if (event.phase != TickEvent.Phase.END || !(event.player instanceof ServerPlayer player)) {
            return;
        }
        // Expiry is checked every tick, so a target disappears on its exact tick and not at the
        // next 20-tick boundary.
        final boolean targetExpired = ArtilleryIndicatorData.expireTargetIfNeeded(player);
        // Fire status is refreshed once a second (every 20 ticks), and only for players with a stored
        // Artillery Indicator; one state is sent even when both hold.
        final boolean refreshFireStatus = player.f_19797_ % 20 == 0
                && ArtilleryIndicatorData.hasStoredArtilleryIndicator(player);
        if (targetExpired || refreshFireStatus) {
            ArtilleryIndicatorData.sendState(player);
        }
    }
}
