/*
 * Registers the mod's two network payloads when the mod event bus fires payload registration, each
 * with its codec and handler.
 */
package dev.dormelin;

import dev.dormelin.network.DesignatorActionPayload;
import dev.dormelin.network.TargetStatePayload;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;

@Mod(XaeroDormeLin.MOD_ID)
public final class XaeroDormeLin {
    public static final String MOD_ID = "xaerotargetdesignator";

    public XaeroDormeLin(IEventBus modEventBus) {
        modEventBus.addListener(this::registerPayloads);
    }

    private void registerPayloads(RegisterPayloadHandlersEvent event) {
        // Each direction is declared on its own, so action payloads are accepted only from clients
        // and target state payloads only from the server.
        event.registrar("2")
                .playToServer(
                        DesignatorActionPayload.TYPE,
                        DesignatorActionPayload.STREAM_CODEC,
                        DesignatorActionPayload::handle
                )
                .playToClient(
                        TargetStatePayload.TYPE,
                        TargetStatePayload.STREAM_CODEC,
                        TargetStatePayload::handle
                );
    }
}
