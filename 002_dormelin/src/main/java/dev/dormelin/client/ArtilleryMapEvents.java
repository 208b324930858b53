/*
 * Hooks Forge screen events to add five slot buttons to the screen whose class is
 * xaero.map.gui.GuiMap, and routes clicks on them. A left click either asks the server to return
 * the loaded designator or opens DesignatorSelectionScreen, and a right click asks for a
 * trajectory toggle. After the map draws, it overlays a connection list for the active slot and a
 * marker at the server-reported target. The button list, the active slot and the picker reference
 * are static and shared by all handlers; the button list and the picker reference are cleared when
 * any other screen initializes.
 */
package dev.dormelin.client;

import dev.dormelin.XaeroArtilleryIndicator;
import dev.dormelin.network.DesignatorActionMessage;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.lwjgl.glfw.GLFW;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Mod.EventBusSubscriber(
		modid = XaeroArtilleryIndicator.MOD_ID,
		value = Dist.CLIENT,
		bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class ArtilleryMapEvents {
	private static final Logger LOGGER = LoggerFactory.getLogger(XaeroArtilleryIndicator.MOD_ID);
	private static final String MAP_SCREEN = "xaero.map.gui.GuiMap";
	private static final ResourceLocation INDICATOR_ID = new ResourceLocation("superbwarfare", "artillery_indicator");
	/**
	 * Connections beyond this count collapse into a single "+N more" line in the panel.
	 */
	private static final int MAX_VISIBLE_CONNECTIONS = 7;

	/**
	 * Rebuilt on each map init and indexed by slot in renderConnections. It is empty while any
	 * other screen is showing.
	 */
	private static List<ArtilleryIndicatorButton> indicatorButtons = List.of();
	/**
	 * This is the slot last clicked, and it picks which slot's connections are drawn. Screen
	 * changes do not reset it.
	 */
	private static int activeSlot;
	private static DesignatorSelectionScreen selectionOverlay;

	private ArtilleryMapEvents() {
	}

	@SubscribeEvent
	public static void onScreenInit(ScreenEvent.Init.Post event) {
		Screen screen = event.getScreen();
		// Skipping the picker's own init keeps selectionOverlay and the button list intact while
		// the picker covers the map.
		if (screen == selectionOverlay) {
			return;
		}
		if (!isMapScreen(screen)) {
			indicatorButtons = List.of();
			selectionOverlay = null;
			return;
		}
		List<ArtilleryIndicatorButton> buttons = new ArrayList<>(ClientTargetState.SLOT_COUNT);
		for (int slot = 0; slot < ClientTargetState.SLOT_COUNT; slot++) {
			// Buttons are 22 pixels apart and the last ends 20 pixels from the right edge. For a
			// screen 400 wide, slot 0 is at 400-40-88=272 and slot 4 at 360. Positions are clamped
			// at 0.
			int x = Math.max(0, screen.f_96543_ - 40 - (4 - slot) * 22);
			ArtilleryIndicatorButton button = new ArtilleryIndicatorButton(
					x,
					Math.max(0, screen.f_96544_ - 20),
					slot);
			buttons.add(button);
			event.addListener(button);
		}
		// An immutable copy with exactly SLOT_COUNT entries is what lets renderConnections index
		// it by slot.
		indicatorButtons = List.copyOf(buttons);
	}

	/**
	 * Highest priority with receiveCanceled lets the slot strip take the press first, even after
	 * another listener has cancelled it.
	 */
	@SubscribeEvent(priority = EventPriority.HIGHEST, receiveCanceled = true)
	public static void onMousePressed(ScreenEvent.MouseButtonPressed.Pre event) {
		Screen screen = event.getScreen();
		if (!isMapScreen(screen)) {
			return;
		}
		int slot = slotAt(screen, event.getMouseX(), event.getMouseY());
		if (slot < 0) {
			return;
		}
		if (event.getButton() == GLFW.GLFW_MOUSE_BUTTON_LEFT) {
			toggleIndicator(slot, GLFW.GLFW_MOUSE_BUTTON_LEFT);
			// Cancelling keeps the map screen from also handling the press.
			event.setCanceled(true);
		} else if (event.getButton() == GLFW.GLFW_MOUSE_BUTTON_RIGHT) {
			toggleIndicator(slot, GLFW.GLFW_MOUSE_BUTTON_RIGHT);
			event.setCanceled(true);
		}
	}

	@SubscribeEvent
	public static void onScreenRender(ScreenEvent.Render.Post event) {
		Screen screen = event.getScreen();
		if (!isMapScreen(screen)) {
			return;
		}

		GuiGraphics graphics = event.getGuiGraphics();
		// The size check guards the indicatorButtons.get(slot) call in renderConnections against
		// the empty list.
		if (indicatorButtons.size() == ClientTargetState.SLOT_COUNT
				&& ClientTargetState.isLoaded(activeSlot)
				&& "superbwarfare:artillery_indicator".equals(ClientTargetState.itemId(activeSlot))) {
			renderConnections(graphics, screen, activeSlot);
		}
		if (ClientTargetState.hasTarget()) {
			renderTargetDot(graphics, screen);
		}
	}

	public static int activeSlot() {
		return activeSlot;
	}

	/**
	 * Out-of-range slots are ignored. Left click unloads a loaded slot with RETURN or opens the
	 * picker for an empty one; any other button goes to the trajectory toggle.
	 */
	public static void toggleIndicator(int slot, int button) {
		if (slot < 0 || slot >= ClientTargetState.SLOT_COUNT) {
			return;
		}
		// Set before any action, so even a right click on an empty slot makes that slot the active
		// one.
		activeSlot = slot;
		if (button == GLFW.GLFW_MOUSE_BUTTON_LEFT) {
			if (ClientTargetState.isLoaded(slot)) {
				// RETURN carries just the slot; position, dimension and the -1 field are sent as
				// fixed values.
				XaeroArtilleryIndicator.CHANNEL.sendToServer(
						new DesignatorActionMessage(DesignatorActionMessage.RETURN, 0, 0, 0, "", -1, slot));
			} else {
				// The current screen is passed as the screen to restore when the picker closes.
				openSelectionOverlay(Minecraft.m_91087_(), Minecraft.m_91087_().f_91080_, slot);
			}
			return;
		}
		handleTrajectoryClick(slot);
	}

	private static void openSelectionOverlay(Minecraft minecraft, Screen mapScreen, int slot) {
		if (mapScreen == null || !isMapScreen(mapScreen)) {
			LOGGER.warn("Could not open the artillery picker because Xaero's map screen is not active.");
			return;
		}
		// On close, the callback forgets the picker and sets the same map screen instance again,
		// which fires onScreenInit and rebuilds the buttons.
		selectionOverlay = new DesignatorSelectionScreen(slot, () -> {
			selectionOverlay = null;
			minecraft.m_91152_(mapScreen);
		});
		minecraft.m_91152_(selectionOverlay);
		LOGGER.debug("Opened artillery picker.");
	}

	/**
	 * Handles a mouse press on Xaero's map screen.
	 *
	 * @return true if the press was consumed as an artillery indicator click.
	 */
	public static boolean handleMapMousePressed(Screen screen, double mouseX, double mouseY, int button) {
		// Uses the same routing as onMousePressed, but reports consumption through the return
		// value instead of cancelling an event.
		if (!isMapScreen(screen)) {
			return false;
		}
		int slot = slotAt(screen, mouseX, mouseY);
		if (slot < 0) {
			return false;
		}
		if (button == GLFW.GLFW_MOUSE_BUTTON_LEFT) {
			toggleIndicator(slot, GLFW.GLFW_MOUSE_BUTTON_LEFT);
			return true;
		}
		if (button == GLFW.GLFW_MOUSE_BUTTON_RIGHT) {
			toggleIndicator(slot, GLFW.GLFW_MOUSE_BUTTON_RIGHT);
			return true;
		}
		return false;
	}

	/**
	 * Does nothing without a player or for an empty slot. A slot holding any other designator only
	 * shows a message to the player.
	 */
	private static void handleTrajectoryClick(int slot) {
		Minecraft minecraft = Minecraft.m_91087_();
		if (minecraft.f_91074_ == null) {
			return;
		}
		if (ClientTargetState.isLoaded(slot)
				&& INDICATOR_ID.toString().equals(ClientTargetState.itemId(slot))) {
			// TOGGLE_TRAJECTORY asks the server to change the trajectory of the indicator in this
			// slot.
			XaeroArtilleryIndicator.CHANNEL.sendToServer(
					new DesignatorActionMessage(DesignatorActionMessage.TOGGLE_TRAJECTORY, 0, 0, 0, "", -1, slot));
		} else if (ClientTargetState.isLoaded(slot)) {
			minecraft.f_91074_.m_5661_(
					Component.m_237113_("Trajectory selection is only available with the Artillery Indicator."), true);
		}
	}

	private static void renderConnections(GuiGraphics graphics, Screen screen, int slot) {
		Minecraft minecraft = Minecraft.m_91087_();
		List<String> connections = ClientTargetState.connections(slot);
		List<String> visible = new ArrayList<>();
		// The header counts every connection even when the list is cut. For example, 10
		// connections give the header, 7 names and "+3 more".
		visible.add("Connected artillery: " + connections.size());
		if (connections.isEmpty()) {
			visible.add("None connected");
		} else {
			int displayed = Math.min(connections.size(), MAX_VISIBLE_CONNECTIONS);
			for (int i = 0; i < displayed; i++) {
				visible.add(connections.get(i));
			}
			if (connections.size() > displayed) {
				visible.add("+" + (connections.size() - displayed) + " more");
			}
		}

		int panelWidth = 196;
		int lineHeight = 10;
		// Adds three pixels of padding above and below, so 9 lines give a 96-pixel panel.
		int panelHeight = visible.size() * lineHeight + 6;
		ArtilleryIndicatorButton indicatorButton = indicatorButtons.get(slot);
		// The panel sits 4 pixels left of the active slot's button, clamped to the left edge, and
		// is moved up so that it fits above the bottom edge.
		int panelX = Math.max(0, indicatorButton.m_252754_() - panelWidth - 4);
		int panelY = Math.max(0, Math.min(indicatorButton.m_252907_(), screen.f_96544_ - panelHeight));
		graphics.m_280509_(panelX, panelY, panelX + panelWidth, panelY + panelHeight, 0xCC10131A);
		graphics.m_280637_(panelX, panelY, panelWidth, panelHeight, 0xFF8C9AA8);
		for (int i = 0; i < visible.size(); i++) {
			// Each line is cut by m_92834_ to the panel width minus the 5-pixel margins on both
			// sides.
			String line = minecraft.f_91062_.m_92834_(visible.get(i), panelWidth - 10);
			graphics.m_280056_(minecraft.f_91062_, line, panelX + 5, panelY + 4 + i * lineHeight,
					i == 0 ? 0xFFFFD27A : 0xFFFFFFFF, false);
		}
	}

	private static void renderTargetDot(GuiGraphics graphics, Screen screen) {
		try {
			// The map's camera, zoom and dimension fields are read reflectively on every frame. A
			// missing or inaccessible field is logged, and the dot is skipped.
			Field dimensionField = screen.getClass().getDeclaredField("mouseBlockDim");
			Field cameraXField = screen.getClass().getDeclaredField("cameraX");
			Field cameraZField = screen.getClass().getDeclaredField("cameraZ");
			Field scaleField = screen.getClass().getDeclaredField("scale");
			if (!dimensionField.trySetAccessible()
					|| !cameraXField.trySetAccessible()
					|| !cameraZField.trySetAccessible()
					|| !scaleField.trySetAccessible()) {
				throw new IllegalAccessException("Xaero map position fields are not accessible");
			}

			Object mapDimension = dimensionField.get(screen);
			// The dot is drawn only when the map shows the target's dimension, compared as the key
			// location string against the dimension string sent by the server.
			if (!(mapDimension instanceof ResourceKey<?> key)
					|| !key.m_135782_().toString().equals(ClientTargetState.dimension())) {
				return;
			}

			double scale = scaleField.getDouble(screen);
			// Written as !(scale > 0) so that NaN, as well as zero or a negative scale, ends the
			// method.
			if (!(scale > 0.0D)) {
				return;
			}

			Minecraft minecraft = Minecraft.m_91087_();
			// Converts window pixels to GUI units. A GUI width of 480 with a window m_85441_ of
			// 1920 gives 0.25.
			double guiPerWindowPixelX = (double) screen.f_96543_ / minecraft.m_91268_().m_85441_();
			double guiPerWindowPixelY = (double) screen.f_96544_ / minecraft.m_91268_().m_85442_();
			// The offset from the camera is measured from the screen centre. Target x 110, camera
			// x 100, scale 2 and ratio 0.25 place the dot 5 units right of centre.
			double dotX = screen.f_96543_ / 2.0D + (ClientTargetState.x() - cameraXField.getDouble(screen))
					* scale * guiPerWindowPixelX;
			double dotY = screen.f_96544_ / 2.0D + (ClientTargetState.z() - cameraZField.getDouble(screen))
					* scale * guiPerWindowPixelY;
			// A dot less than 2 units from any edge is not drawn.
			if (dotX < 2.0D || dotY < 2.0D || dotX >= screen.f_96543_ - 2 || dotY >= screen.f_96544_ - 2) {
				return;
			}

			int x = (int) Math.round(dotX);
			int y = (int) Math.round(dotY);
			// Draws three nested squares: a dark 8-pixel border, a red 6-pixel body and a lighter
			// 2-pixel centre.
			graphics.m_280509_(x - 4, y - 4, x + 4, y + 4, 0xFF111111);
			graphics.m_280509_(x - 3, y - 3, x + 3, y + 3, 0xFFFF2020);
			graphics.m_280509_(x - 1, y - 1, x + 1, y + 1, 0xFFFF7777);
		} catch (NoSuchFieldException | IllegalAccessException exception) {
			LOGGER.error("Could not render the artillery target on Xaero's World Map.", exception);
		}
	}

	private static boolean isMapScreen(Screen screen) {
		// The class name must match exactly, so a subclass of the map screen is not recognised.
		return screen != null && screen.getClass().getName().equals(MAP_SCREEN);
	}

	private static int slotAt(Screen screen, double mouseX, double mouseY) {
		// Uses the same geometry as the buttons in onScreenInit. With width 400, x 300 falls in
		// slot 1 (294 to 313), while the 2-pixel gaps between buttons return -1.
		int top = Math.max(0, screen.f_96544_ - 20);
		if (mouseY < top || mouseY >= top + 20) {
			return -1;
		}
		for (int slot = 0; slot < ClientTargetState.SLOT_COUNT; slot++) {
			int left = screen.f_96543_ - 40 - (4 - slot) * 22;
			if (mouseX >= left && mouseX < left + 20) {
				return slot;
			}
		}
		return -1;
	}
}
