/*
 * Lists each inventory stack whose registry id matches the designator or artillery indicator id,
 * and lets the player bind one to a toolbar slot by clicking its row. The list is built once, in
 * the constructor, from copies of the stacks. Indicators also get a connection line, read from
 * their custom data and matched against client entities. Each render recomputes the panel layout
 * into fields that mouseClicked then hit-tests, so clicks follow the most recent frame. Picking a
 * row sends a LOAD action and runs the close callback; cancel and close run the same callback.
 */
package dev.dormelin.client;

import dev.dormelin.network.DesignatorActionPayload;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.neoforged.neoforge.network.PacketDistributor;

public final class DesignatorSelectionScreen extends Screen {
    private static final int ROW_HEIGHT = 36;
    private static final int PANEL_WIDTH = 280;
    private static final int CANCEL_BUTTON_WIDTH = 66;
    private static final int CANCEL_BUTTON_HEIGHT = 18;
    private static final String PROJECT_EXPLOSIVE_DESIGNATOR = "projectexplosive:icbm";
    private static final String ARTILLERY_INDICATOR = "superbwarfare:artillery_indicator";

    /**
     * Toolbar slot the chosen item is bound to; sent unchanged as the payload's last field.
     */
    private final int mapSlot;
    /**
     * Supplied by the opener and run on cancel, after a pick and on close, so the opener decides
     * which screen follows.
     */
    private final Runnable closeOverlay;
    private final List<Candidate> candidates;
    /**
     * Index of the candidate drawn in the top row; only mouseScrolled changes it, keeping it
     * between 0 and candidates.size() - visibleRows.
     */
    private int firstVisible;
    /**
     * Layout values written by render on every frame and read by the mouse handlers; they are all
     * zero until the first render.
     */
    private int panelLeft;
    private int panelTop;
    private int listTop;
    private int cancelButtonTop;
    private int visibleRows;

    public DesignatorSelectionScreen(int mapSlot, Runnable closeOverlay) {
        super(Component.translatable("gui.xaero_target_designator_choose_locator"));
        this.mapSlot = mapSlot;
        this.closeOverlay = closeOverlay;
        this.candidates = collectCandidates();
    }

    /**
     * With no local player the list is empty, and the screen then shows the no-items message.
     */
    private static List<Candidate> collectCandidates() {
        Minecraft minecraft = Minecraft.getInstance();
        List<Candidate> matches = new ArrayList<>();
        if (minecraft.player == null) {
            return matches;
        }

        Inventory inventory = minecraft.player.getInventory();
        for (int slot = 0; slot < inventory.getContainerSize(); slot++) {
            ItemStack stack = inventory.getItem(slot);
            String itemId = BuiltInRegistries.ITEM.getKey(stack.getItem()).toString();
            if (!stack.isEmpty()
                    && (PROJECT_EXPLOSIVE_DESIGNATOR.equals(itemId) || ARTILLERY_INDICATOR.equals(itemId))) {
                // The copy keeps later inventory changes from altering what is drawn; slot is the
                // container index, shown one-based in locatorLabel.
                matches.add(new Candidate(slot, stack.copy(), getConnections(stack)));
            }
        }
        // Returns an unmodifiable list, so candidates cannot change while the screen is open.
        return List.copyOf(matches);
    }

    /**
     * Builds a row's second line: an empty string for other items, "Connected: none" for an
     * indicator without custom data or Cannons entries, and otherwise one entry per link, either a
     * name with block position, a short id when unloaded, or an invalid-link note.
     */
    private static String getConnections(ItemStack stack) {
        if (!ARTILLERY_INDICATOR.equals(BuiltInRegistries.ITEM.getKey(stack.getItem()).toString())) {
            return "";
        }

        CustomData customData = stack.get(DataComponents.CUSTOM_DATA);
        if (customData == null) {
            return "Connected: none";
        }

        // getList yields an empty list when the key is missing or holds another tag type, which
        // lands in the none case.
        ListTag cannons = customData.copyTag().getList("Cannons", Tag.TAG_COMPOUND);
        if (cannons.isEmpty()) {
            return "Connected: none";
        }

        Minecraft minecraft = Minecraft.getInstance();
        List<String> names = new ArrayList<>();
        for (int index = 0; index < cannons.size(); index++) {
            String id = cannons.getCompound(index).getString("UUID");
            // UUID.fromString throws IllegalArgumentException for a malformed id, including a
            // missing one read as empty; it is caught per entry so one bad link keeps the others.
            try {
                Entity entity = findEntity(minecraft, UUID.fromString(id));
                if (entity != null) {
                    names.add(entity.getDisplayName().getString()
                            + " @ "
                            + entity.blockPosition().getX()
                            + ", "
                            + entity.blockPosition().getY()
                            + ", "
                            + entity.blockPosition().getZ());
                } else {
                    names.add("Unloaded artillery " + shortId(id));
                }
            } catch (IllegalArgumentException exception) {
                names.add("Invalid artillery link");
            }
        }

        // Only the first two names are joined. Example: four links give "Connected: A @ 1, 64, 2,
        // B @ 5, 70, -3, +2 more". The coordinates contain ", " too, which locatorLabel removes
        // with its " @ " cut.
        String summary = String.join(", ", names.subList(0, Math.min(names.size(), 2)));
        if (names.size() > 2) {
            summary += ", +" + (names.size() - 2) + " more";
        }
        return "Connected: " + summary;
    }

    /**
     * A linear search over the entities the client level currently renders, so artillery outside
     * that set is reported as unloaded; it returns null when there is no level.
     */
    private static Entity findEntity(Minecraft minecraft, UUID uuid) {
        if (minecraft.level == null) {
            return null;
        }

        for (Entity entity : minecraft.level.entitiesForRendering()) {
            if (uuid.equals(entity.getUUID())) {
                return entity;
            }
        }
        return null;
    }

    /**
     * Keeps the first eight characters, the first group of a standard UUID string; shorter ids are
     * returned whole.
     */
    private static String shortId(String id) {
        return id.length() > 8 ? id.substring(0, 8) : id;
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // The game's blurred background is drawn first, so the backdrop and panel cover it.
        super.render(graphics, mouseX, mouseY, partialTick);
        graphics.fill(0, 0, width, height, 0xFF000000);
        panelLeft = (width - PANEL_WIDTH) / 2;
        // At least one row is laid out so the empty message has room, and no more than fit with
        // 100 pixels left for margins. Example: height 300 and 3 candidates give min(3, 200 / 36 =
        // 5) = 3 rows.
        visibleRows = Math.max(1, Math.min(candidates.size(), (height - 100) / ROW_HEIGHT));
        // 42 pixels of title area plus 36 for the footer and button, then one row height per row.
        // Example: 3 rows make 186, so on a 300-high screen panelTop is 57, listTop 99 and
        // cancelButtonTop 219.
        int panelHeight = 42 + 36 + visibleRows * ROW_HEIGHT;
        panelTop = (height - panelHeight) / 2;
        listTop = panelTop + 42;
        cancelButtonTop = panelTop + panelHeight - CANCEL_BUTTON_HEIGHT - 6;
        graphics.fill(panelLeft, panelTop, panelLeft + PANEL_WIDTH, panelTop + panelHeight, 0xFF10141A);
        graphics.renderOutline(panelLeft, panelTop, PANEL_WIDTH, panelHeight, 0xFF8C9AA8);
        graphics.drawCenteredString(font, title, width / 2, panelTop + 10, 0xFFFFFFFF);

        if (candidates.isEmpty()) {
            graphics.drawCenteredString(
                    font,
                    Component.translatable("gui.xaero_target_designator_no_items"),
                    width / 2,
                    listTop + 4,
                    0xFFFF7777
            );
        } else {
            for (int row = 0; row < visibleRows; row++) {
                int index = firstVisible + row;
                // Stops early when fewer candidates remain below firstVisible than there are rows.
                if (index >= candidates.size()) {
                    break;
                }

                Candidate candidate = candidates.get(index);
                int rowTop = listTop + row * ROW_HEIGHT;
                int rowBottom = rowTop + ROW_HEIGHT;
                // Highlights the row under the cursor, inset 4 pixels from each panel side.
                if (mouseX >= panelLeft + 4
                        && mouseX < panelLeft + PANEL_WIDTH - 4
                        && mouseY >= rowTop
                        && mouseY < rowBottom) {
                    graphics.fill(panelLeft + 4, rowTop, panelLeft + PANEL_WIDTH - 4, rowBottom, 0x995A7188);
                }

                graphics.renderItem(candidate.stack, panelLeft + 10, rowTop + 10);
                graphics.renderItemDecorations(font, candidate.stack, panelLeft + 10, rowTop + 10);
                // Labels are clipped to the width left beside the icon so long names stay inside
                // the panel.
                String itemName = font.plainSubstrByWidth(locatorLabel(candidate), PANEL_WIDTH - 48);
                graphics.drawString(font, itemName, panelLeft + 36, rowTop + 5, 0xFFFFFFFF);
                String connectionSummary = font.plainSubstrByWidth(candidate.connections, PANEL_WIDTH - 16);
                graphics.drawString(font, connectionSummary, panelLeft + 10, rowTop + 20, 0xFFB8C5D1);
            }
        }

        // When some candidates are hidden, the footer shows the scroll hint instead of the cancel
        // hint.
        String footer = candidates.size() > visibleRows
                ? Component.translatable("gui.xaero_target_designator_scroll").getString()
                : Component.translatable("gui.xaero_target_designator_cancel").getString();
        graphics.drawString(font, font.plainSubstrByWidth(footer, PANEL_WIDTH - 94), panelLeft + 10, panelTop + panelHeight - CANCEL_BUTTON_HEIGHT, 0xFFAAAAAA);
        // The same formula appears in mouseClicked; both must change together for the button to
        // react where it is drawn.
        int cancelButtonLeft = panelLeft + PANEL_WIDTH - CANCEL_BUTTON_WIDTH - 8;
        boolean cancelHovered = mouseX >= cancelButtonLeft
                && mouseX < cancelButtonLeft + CANCEL_BUTTON_WIDTH
                && mouseY >= cancelButtonTop
                && mouseY < cancelButtonTop + CANCEL_BUTTON_HEIGHT;
        graphics.fill(
                cancelButtonLeft,
                cancelButtonTop,
                cancelButtonLeft + CANCEL_BUTTON_WIDTH,
                cancelButtonTop + CANCEL_BUTTON_HEIGHT,
                cancelHovered ? 0xFF526C82 : 0xFF293744
        );
        graphics.renderOutline(
                cancelButtonLeft,
                cancelButtonTop,
                CANCEL_BUTTON_WIDTH,
                CANCEL_BUTTON_HEIGHT,
                0xFFB5C2CE
        );
        graphics.drawCenteredString(
                font,
                Component.translatable("gui.xaero_target_designator_cancel_button"),
                cancelButtonLeft + CANCEL_BUTTON_WIDTH / 2,
                cancelButtonTop + 5,
                0xFFFFFFFF
        );
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Uses the geometry from the last render; only left clicks are handled here, and others
        // fall through to the default.
        int cancelButtonLeft = panelLeft + PANEL_WIDTH - CANCEL_BUTTON_WIDTH - 8;
        if (button == 0
                && mouseX >= cancelButtonLeft
                && mouseX < cancelButtonLeft + CANCEL_BUTTON_WIDTH
                && mouseY >= cancelButtonTop
                && mouseY < cancelButtonTop + CANCEL_BUTTON_HEIGHT) {
            closeOverlay.run();
            return true;
        }

        // The whole panel width over the list rows selects. With an empty list the single row is
        // ignored because index 0 is not below size 0.
        if (button == 0 && mouseX >= panelLeft && mouseX < panelLeft + PANEL_WIDTH && mouseY >= listTop && mouseY < listTop + visibleRows * ROW_HEIGHT) {
            // The cast truncates the pixel offset before the integer division. Example: mouseY 150
            // with listTop 99 gives 51 / 36 = row 1, so index firstVisible + 1.
            int row = (int) (mouseY - listTop) / ROW_HEIGHT;
            int index = firstVisible + row;
            if (index < candidates.size()) {
                Minecraft minecraft = Minecraft.getInstance();
                if (minecraft.player != null) {
                    // LOAD carries only the chosen inventory slot and the toolbar slot to bind it
                    // to; the coordinates and dimension are unused placeholders.
                    PacketDistributor.sendToServer(new DesignatorActionPayload(
                            DesignatorActionPayload.LOAD,
                            0,
                            0,
                            0,
                            "",
                            candidates.get(index).slot,
                            mapSlot
                    ));
                }
                // The callback runs even when there is no player and nothing was sent.
                closeOverlay.run();
                return true;
            }
        }

        return super.mouseClicked(mouseX, mouseY, button);
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        // Scrolling is consumed only when rows are hidden. A positive amount moves toward the top,
        // and the result is clamped; for example, 7 candidates in 5 rows allow firstVisible 0 to
        // 2.
        if (candidates.size() > visibleRows) {
            int maxFirstVisible = candidates.size() - visibleRows;
            firstVisible = Math.max(0, Math.min(maxFirstVisible, firstVisible - (int) Math.signum(verticalAmount)));
            return true;
        }
        return super.mouseScrolled(mouseX, mouseY, horizontalAmount, verticalAmount);
    }

    @Override
    public void onClose() {
        closeOverlay.run();
    }

    @Override
    public boolean isPauseScreen() {
        // Returning false keeps a single-player game running while the picker is open.
        return false;
    }

    /**
     * Inventory slot index, a copied stack for drawing, and the precomputed connection line.
     */
    private record Candidate(int slot, ItemStack stack, String connections) {
    }

    /**
     * Example: an indicator in container slot 4 linked to an entity named Gun gives "Slot 5:
     * Artillery Indicator (Gun)"; any other id falls back to the stack's hover name.
     */
    private static String locatorLabel(Candidate candidate) {
        String itemId = BuiltInRegistries.ITEM.getKey(candidate.stack.getItem()).toString();
        String name;
        if (PROJECT_EXPLOSIVE_DESIGNATOR.equals(itemId)) {
            name = "Target Designator";
        } else if (ARTILLERY_INDICATOR.equals(itemId)) {
            name = "Artillery Indicator";
            // Only the first connection name is shown in the label: the text is cut at the first
            // ", " and then at " @ " to drop its coordinates.
            if (!candidate.connections.isBlank() && !candidate.connections.equals("Connected: none")) {
                String connected = candidate.connections.substring("Connected: ".length()).split(", ")[0];
                int separator = connected.indexOf(" @ ");
                if (separator >= 0) {
                    connected = connected.substring(0, separator);
                }
                name += " (" + connected + ")";
            }
        } else {
            name = candidate.stack.getHoverName().getString();
        }
        return "Slot " + (candidate.slot + 1) + ": " + name;
    }
}
