/*
 * Client-side link between the world map screen and the server actions. It lays out toolbar slot
 * buttons at the map's bottom right and turns slot clicks into RETURN or TOGGLE_TRAJECTORY
 * payloads, or opens the item picker. It also draws a red dot at the stored target, reading the
 * map's dimension, camera and scale by reflection with the fields cached after first use. The
 * event handlers share static state, namely the buttons, the last clicked slot and the open
 * picker, which a render hook resets once neither the map nor the picker is showing.
 */
package dev.dormelin.client;

import dev.dormelin.XaeroDormeLin;
import dev.dormelin.network.DesignatorActionPayload;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.network.PacketDistributor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@EventBusSubscriber(modid = XaeroDormeLin.MOD_ID, value = Dist.CLIENT)
public final class MapDesignatorOverlay {
    private static final Logger LOGGER = LoggerFactory.getLogger(XaeroDormeLin.MOD_ID);
    private static final String XAERO_MAP_SCREEN = "xaero.map.gui.GuiMap";

    /**
     * Replaced by each createToolbarButtons call and emptied when another screen renders.
     */
    private static List<DormeLinButton> designatorButtons = List.of();
    /**
     * Slot of the most recent click that handleSlotClick accepted; starts at 0.
     */
    private static int activeSlot;

    /**
     * Picker opened from the map, or null; the render hook treats it as part of the map session
     * and leaves it set while it shows.
     */
    private static DesignatorSelectionScreen selectionOverlay;
    private static MapFields mapFields;
    /**
     * Set after the first reflection failure so that error is logged only once.
     */
    private static boolean fieldErrorLogged;

    private MapDesignatorOverlay() {
    }

    public static List<DormeLinButton> createToolbarButtons(int screenWidth, int screenHeight) {
        List<DormeLinButton> buttons = new ArrayList<>(TargetState.SLOT_COUNT);
        for (int slot = 0; slot < TargetState.SLOT_COUNT; slot++) {
            // Buttons sit 22 pixels apart, ending 40 pixels from the right edge. Example: at width
            // 400, slot 0 is at x 272 and slot 3 at 338. slotAt repeats this formula and must
            // match it.
            int x = screenWidth - 40 - (4 - slot) * 22;
            buttons.add(new DormeLinButton(x, screenHeight - 20, slot));
        }
        designatorButtons = List.copyOf(buttons);
        return designatorButtons;
    }

    public static int activeSlot() {
        return activeSlot;
    }

    @SubscribeEvent
    public static void onRender(ScreenEvent.Render.Post event) {
        Screen screen = event.getScreen();
        if (!isMapScreen(screen)) {
            // Any screen other than the map or its picker drops the buttons and the picker
            // reference.
            if (screen != selectionOverlay) {
                designatorButtons = List.of();
                selectionOverlay = null;
            }
            return;
        }

        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.player != null && TargetState.hasTarget()) {
            drawTargetDot(event.getGuiGraphics(), screen, minecraft);
        }
    }

    @SubscribeEvent
    public static void onMouseButtonPressed(ScreenEvent.MouseButtonPressed.Pre event) {
        // Only left and right clicks on a toolbar slot are taken, and the event is canceled so the
        // map does not act on the same click.
        if (!isMapScreen(event.getScreen())
                || slotAt(event.getScreen(), event.getMouseX(), event.getMouseY()) < 0
                || event.getButton() != 0 && event.getButton() != 1) {
            return;
        }

        handleSlotClick(slotAt(event.getScreen(), event.getMouseX(), event.getMouseY()), event.getButton());
        event.setCanceled(true);
    }

    /**
     * Same test as the event hook for callers that pass a click directly; true means the click was
     * consumed.
     */
    public static boolean handleMapMousePressed(Screen screen, double mouseX, double mouseY, int button) {
        if (!isMapScreen(screen)) {
            return false;
        }

        int slot = slotAt(screen, mouseX, mouseY);
        if (slot < 0 || button != 0 && button != 1) {
            return false;
        }
        handleSlotClick(slot, button);
        return true;
    }

    public static void handleSlotClick(int slot, int button) {
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.player == null) {
            return;
        }

        if (slot < 0 || slot >= TargetState.SLOT_COUNT) {
            return;
        }

        // Recorded before acting, so activeSlot reflects this click even when nothing is sent.
        activeSlot = slot;
        if (button == 0) {
            // Left click on a loaded slot sends RETURN; on an empty slot it opens the picker to
            // bind an item.
            if (TargetState.isLoaded(slot)) {
                PacketDistributor.sendToServer(action(DesignatorActionPayload.RETURN, slot));
            } else {
                openSelectionOverlay(minecraft, slot);
            }
        } else if (button == 1) {
            // Right click sends TOGGLE_TRAJECTORY only for the artillery indicator; other loaded
            // items get a hint message.
            if ("superbwarfare:artillery_indicator".equals(TargetState.itemId(slot))) {
                PacketDistributor.sendToServer(action(DesignatorActionPayload.TOGGLE_TRAJECTORY, slot));
            } else if (TargetState.isLoaded(slot)) {
                minecraft.player.displayClientMessage(
                        Component.literal("Trajectory selection is only available with the Artillery Indicator."),
                        true
                );
            }
        }
    }

    private static void openSelectionOverlay(Minecraft minecraft, int slot) {
        Screen mapScreen = minecraft.screen;
        if (mapScreen == null || !isMapScreen(mapScreen)) {
            LOGGER.warn("Could not open the item picker because Xaero's map screen is not active.");
            return;
        }

        // The callback clears the reference, then reopens this exact map screen instance, so
        // cancelling or picking returns to the same map view.
        selectionOverlay = new DesignatorSelectionScreen(slot, () -> {
            selectionOverlay = null;
            minecraft.setScreen(mapScreen);
        });
        minecraft.setScreen(selectionOverlay);
    }

    private static DesignatorActionPayload action(int action, int slot) {
        // Slot-only actions carry zero coordinates, an empty dimension and -1 for no inventory
        // slot.
        return new DesignatorActionPayload(action, 0, 0, 0, "", -1, slot);
    }

    public static boolean isSelectionOverlayOpen() {
        Minecraft minecraft = Minecraft.getInstance();
        // True only while the picker is both remembered and the current screen.
        return selectionOverlay != null && minecraft.screen == selectionOverlay;
    }

    private static void drawTargetDot(GuiGraphics graphics, Screen screen, Minecraft minecraft) {
        try {
            MapFields fields = fieldsFor(screen.getClass());
            Object mapDimension = fields.dimension.get(screen);
            // Nothing is drawn when the map shows a different dimension from the target's,
            // compared by id string.
            if (!(mapDimension instanceof ResourceKey<?> dimension)
                    || !dimension.location().toString().equals(TargetState.dimension())) {
                return;
            }

            double scale = fields.scale.getDouble(screen);
            // The negated comparison also rejects NaN, along with zero and negative scales.
            if (!(scale > 0.0)) {
                return;
            }

            // Camera offsets times scale are in window pixels, and these ratios convert them to
            // GUI units. Example: GUI width 480 over a 960-pixel window gives 0.5, so target x
            // 100, cameraX 90 and scale 2 place the dot 10 units right of center.
            double guiPerWindowPixelX = (double) screen.width / minecraft.getWindow().getWidth();
            double guiPerWindowPixelY = (double) screen.height / minecraft.getWindow().getHeight();
            double dotX = screen.width / 2.0 + (TargetState.x() - fields.cameraX.getDouble(screen)) * scale * guiPerWindowPixelX;
            double dotY = screen.height / 2.0 + (TargetState.z() - fields.cameraZ.getDouble(screen)) * scale * guiPerWindowPixelY;

            // A dot within 2 units of any edge is skipped rather than clamped, so off-screen
            // targets show nothing.
            if (dotX < 2.0 || dotY < 2.0 || dotX >= screen.width - 2 || dotY >= screen.height - 2) {
                return;
            }

            int x = (int) Math.round(dotX);
            int y = (int) Math.round(dotY);
            // Three nested squares: an 8-pixel dark border, a 6-pixel red body and a 2-pixel light
            // center.
            graphics.fill(x - 4, y - 4, x + 4, y + 4, 0xFF111111);
            graphics.fill(x - 3, y - 3, x + 3, y + 3, 0xFFFF2020);
            graphics.fill(x - 1, y - 1, x + 1, y + 1, 0xFFFF7777);
        } catch (NoSuchFieldException | IllegalAccessException exception) {
            logMapFieldError(exception);
        }
    }

    /**
     * Fields are looked up once and cached, so the class argument matters only on the first
     * successful call. If any field cannot be made accessible, it throws before caching and the
     * next frame tries again.
     */
    private static MapFields fieldsFor(Class<?> screenClass) throws NoSuchFieldException {
        if (mapFields == null) {
            Field dimension = screenClass.getDeclaredField("mouseBlockDim");
            Field cameraX = screenClass.getDeclaredField("cameraX");
            Field cameraZ = screenClass.getDeclaredField("cameraZ");
            Field scale = screenClass.getDeclaredField("scale");

            if (!dimension.trySetAccessible()
                    || !cameraX.trySetAccessible()
                    || !cameraZ.trySetAccessible()
                    || !scale.trySetAccessible()) {
                throw new NoSuchFieldException("Xaero map coordinate fields are not accessible");
            }

            mapFields = new MapFields(dimension, cameraX, cameraZ, scale);
        }
        return mapFields;
    }

    private static boolean isMapScreen(Screen screen) {
        // Compares the exact class name, so a subclass of the map screen does not count.
        return screen != null && screen.getClass().getName().equals(XAERO_MAP_SCREEN);
    }

    private static int slotAt(Screen screen, double mouseX, double mouseY) {
        // The slot row is the bottom 20 pixels, and each button is 20 wide within a 22-pixel step,
        // so the 2-pixel gaps return -1.
        int top = Math.max(0, screen.height - 20);
        if (mouseY < top || mouseY >= top + 20) {
            return -1;
        }

        for (int slot = 0; slot < TargetState.SLOT_COUNT; slot++) {
            int left = screen.width - 40 - (4 - slot) * 22;
            if (mouseX >= left && mouseX < left + 20) {
                return slot;
            }
        }
        return -1;
    }

    private static void logMapFieldError(Exception exception) {
        if (!fieldErrorLogged) {
            LOGGER.error("Could not read map coordinates or camera state from Xaero's World Map.", exception);
            fieldErrorLogged = true;
        }
    }

    private record MapFields(Field dimension, Field cameraX, Field cameraZ, Field scale) {
    }
}
