/*
 * Creates the mod's network channel and registers its two message types when the mod is
 * constructed. The client code sends designator actions to the server over this channel.
 */
package dev.dormelin;

import dev.dormelin.network.DesignatorActionMessage;
import dev.dormelin.network.TargetStateMessage;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

/** Entry point for the artillery map companion; sets up the network channel and its messages. */
@Mod(XaeroArtilleryIndicator.MOD_ID)
public final class XaeroArtilleryIndicator {
	public static final String MOD_ID = "xaeroartilleryindicator";
	private static final String PROTOCOL_VERSION = "2";
	/**
	 * Both sides accept only an exact match of PROTOCOL_VERSION, so a client and a server with
	 * different version strings do not accept each other's channel.
	 */
	public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
			new ResourceLocation(MOD_ID, "main"), () -> PROTOCOL_VERSION,
			PROTOCOL_VERSION::equals, PROTOCOL_VERSION::equals);

	public XaeroArtilleryIndicator() {
		// Discriminators 0 and 1 identify each message on the wire, so both sides must register
		// the same classes under the same numbers.
		CHANNEL.registerMessage(0, DesignatorActionMessage.class, DesignatorActionMessage::encode,
				DesignatorActionMessage::decode, DesignatorActionMessage::handle);
		CHANNEL.registerMessage(1, TargetStateMessage.class, TargetStateMessage::encode,
				TargetStateMessage::decode, TargetStateMessage::handle);
	}
}
