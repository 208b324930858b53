/*
 * Builds an entry for Xaero's map right-click menu that stores an action code, a block position, a
 * dimension and a slot. When the entry is chosen, it sends them to the server as one
 * DesignatorActionMessage.
 */
package dev.dormelin.client;

import dev.dormelin.XaeroArtilleryIndicator;
import dev.dormelin.network.DesignatorActionMessage;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;
import net.minecraftforge.network.PacketDistributor;

import xaero.map.gui.IRightClickableElement;
import xaero.map.gui.dropdown.rightclick.RightClickOption;

/** Xaero right-click option that sends a designator action for a map position to the server. */
public final class ArtilleryMapOption extends RightClickOption {
	private final int action;
	private final int x;
	private final int y;
	private final int z;
	private final int mapSlot;
	private final ResourceKey<Level> dimension;

	/**
	 * index and target go to the Xaero superclass, and the other arguments are kept unchanged for
	 * onAction.
	 */
	public ArtilleryMapOption(String translationKey, int action, int index,
			IRightClickableElement target, int x, int y, int z,
			ResourceKey<Level> dimension, int mapSlot) {
		super(translationKey, index, target);
		this.action = action;
		this.x = x;
		this.y = y;
		this.z = z;
		this.dimension = dimension;
		this.mapSlot = mapSlot;
	}

	@Override
	public void onAction(Screen screen) {
		// The dimension travels as its location string, the -1 field is fixed, and the slot chosen
		// when the option was built is sent with it.
		XaeroArtilleryIndicator.CHANNEL.send(
				PacketDistributor.SERVER.noArg(),
				new DesignatorActionMessage(action, x, y, z, dimension.m_135782_().toString(), -1, mapSlot));
	}
}
