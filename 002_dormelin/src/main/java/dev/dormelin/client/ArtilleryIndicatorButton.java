/*
 * Draws one 20-pixel slot button on the map screen and rebuilds its tooltip on every draw from
 * ClientTargetState. A loaded slot shows the stored item's icon, and anything else shows an icon
 * built from filled rectangles. The active slot gets a translucent highlight, and the one-based
 * slot number is drawn on top. A press is forwarded to ArtilleryMapEvents.toggleIndicator as a
 * left click.
 */
package dev.dormelin.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public final class ArtilleryIndicatorButton extends Button {
	private static final ResourceLocation ARTILLERY_INDICATOR_ID = new ResourceLocation("superbwarfare", "artillery_indicator");
	private final int slot;

	public ArtilleryIndicatorButton(int x, int y, int slot) {
		// The handler passes 0, the value of GLFW_MOUSE_BUTTON_LEFT, so activating the widget
		// loads or returns a designator rather than changing the trajectory.
		super(x, y, 20, 20, Component.m_237119_(),
				button -> ArtilleryMapEvents.toggleIndicator(slot, 0), Button.f_252438_);
		this.slot = slot;
		// This tooltip only lasts until the first draw, because m_87963_ replaces it each time
		// with the slot's current state.
		this.m_257544_(Tooltip.m_257550_(Component.m_237110_("gui.xaero_artillery_indicator_slot_tooltip", slot + 1)));
	}

	@Override
	protected void m_87963_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
		// Rebuilding on every draw keeps the tooltip in step with server updates without any
		// listener. Slot numbers are shown one-based, so slot 0 reads as 1.
		Component tooltip = Component.m_237110_("gui.xaero_artillery_indicator_slot_tooltip", slot + 1)
				.m_130946_("\n")
				.m_7220_(Component.m_237115_(ClientTargetState.isLoaded(slot)
						? "gui.xaero_artillery_indicator_loaded"
						: "gui.xaero_artillery_indicator_button"));
		// Trajectory and connection lines appear only when the slot holds the artillery indicator
		// item. Other loaded designators keep the two-line tooltip.
		if (ClientTargetState.isLoaded(slot)
				&& ARTILLERY_INDICATOR_ID.toString().equals(ClientTargetState.itemId(slot))) {
			tooltip = tooltip.m_6881_().m_130946_("\n").m_130946_("Trajectory: ")
					.m_130946_(ClientTargetState.trajectoryDepressed(slot) ? "Depressed" : "Lofted")
					.m_130946_(" (right-click to change)")
					.m_130946_("\n").m_130946_("Connected artillery:");
			if (ClientTargetState.connections(slot).isEmpty()) {
				tooltip = tooltip.m_6881_().m_130946_("\n").m_130946_("None");
			} else {
				for (String connection : ClientTargetState.connections(slot)) {
					tooltip = tooltip.m_6881_().m_130946_("\n").m_130946_(connection);
				}
			}
			tooltip = tooltip.m_6881_().m_130946_("\n")
					.m_130946_("Fireable artillery: " + ClientTargetState.fireableArtilleryCount(slot));
		}
		this.m_257544_(Tooltip.m_257550_(tooltip));

		// The icon is drawn one pixel higher while f_93622_ is set.
		int iconY = this.m_252907_() + 2 - (this.f_93622_ ? 1 : 0);
		if (ArtilleryMapEvents.activeSlot() == slot || this.m_93696_()) {
			graphics.m_280509_(this.m_252754_() + 1, this.m_252907_() + 1, this.m_252754_() + 19,
					this.m_252907_() + 19, 0x55FFFFFF);
		}
		// An empty slot skips the registry lookup. A stored id that does not parse also yields
		// Items.f_41852_, so it gets the empty-slot icon too.
		Item displayed = ClientTargetState.isLoaded(slot) ? getDisplayedDesignator() : Items.f_41852_;
		if (displayed != Items.f_41852_) {
			graphics.m_280480_(new ItemStack(displayed), this.m_252754_() + 2, iconY);
		} else {
			drawEmptySlotIcon(graphics, this.m_252754_() + 2, iconY);
		}
		// The number is drawn last so it sits over the icon, toward the lower right of the
		// 20-pixel box.
		graphics.m_280056_(Minecraft.m_91087_().f_91062_, Integer.toString(slot + 1),
				this.m_252754_() + 14, this.m_252907_() + 11, 0xFFFFFFFF, true);
	}

	/**
	 * Offsets are from the icon's top-left corner. The first rectangle is one pixel wider on the
	 * left, right and bottom than the second, which leaves a dark outline on those three sides.
	 */
	private static void drawEmptySlotIcon(GuiGraphics graphics, int x, int y) {
		graphics.m_280509_(x + 3, y + 1, x + 14, y + 16, 0xFF101820);
		graphics.m_280509_(x + 4, y + 1, x + 13, y + 15, 0xFFE8E8E8);
		graphics.m_280509_(x + 10, y + 1, x + 13, y + 4, 0xFF9AA4AE);
		graphics.m_280509_(x + 6, y + 7, x + 11, y + 8, 0xFF53616D);
		graphics.m_280509_(x + 6, y + 10, x + 11, y + 11, 0xFF53616D);
		graphics.m_280509_(x + 6, y + 13, x + 10, y + 14, 0xFF53616D);
	}

	private Item getDisplayedDesignator() {
		// m_135820_ can yield null, and that case falls back to Items.f_41852_ instead of querying
		// the item registry.
		ResourceLocation storedId = ResourceLocation.m_135820_(ClientTargetState.itemId(slot));
		return storedId == null ? Items.f_41852_ : BuiltInRegistries.f_257033_.m_7745_(storedId);
	}
}
