/*
 * Shows a client screen listing each inventory slot that holds an artillery indicator, with a
 * one-line summary of the artillery linked to each. Clicking a row sends a LOAD message that
 * carries that inventory slot and the map slot, then runs closeOverlay. The candidates are
 * collected once, in the constructor. Each render recomputes the layout fields from the screen
 * size, and the click and scroll handlers read the values left by the latest render. Scrolling
 * moves firstVisible one row at a time.
 */
package dev.dormelin.client;

import dev.dormelin.XaeroArtilleryIndicator;
import dev.dormelin.network.DesignatorActionMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;

public final class DesignatorSelectionScreen extends Screen {
    /**
     * Each row is 36 px tall, both when drawing and when a click's y position is mapped back to a
     * row.
     */
    private static final int ROW_HEIGHT = 36;
    private static final int PANEL_WIDTH = 280;
    private static final int CANCEL_BUTTON_WIDTH = 66;
    private static final int CANCEL_BUTTON_HEIGHT = 18;
    private static final String ARTILLERY_INDICATOR = "superbwarfare:artillery_indicator";
    /**
     * Passed through unchanged as the last field of the LOAD message.
     */
    private final int mapSlot;
    /**
     * Run on cancel, after a row is chosen, and when the screen is closed.
     */
    private final Runnable closeOverlay;
    private final List<Candidate> candidates;
    /**
     * Index of the candidate in the top visible row, kept between 0 and size minus visibleRows by
     * the scroll handler.
     */
    private int firstVisible;
    /**
     * These layout values are written during render and read by the mouse handlers, so clicks use
     * the geometry of the last frame drawn.
     */
    private int panelLeft;
    private int panelTop;
    private int listTop;
    private int cancelButtonTop;
    private int visibleRows;

    public DesignatorSelectionScreen(int mapSlot, Runnable closeOverlay) {
        super(Component.m_237115_("gui.xaero_artillery_indicator_choose_locator"));
        this.mapSlot = mapSlot;
        this.closeOverlay = closeOverlay;
        // The list is a snapshot, so inventory changes made while the screen is open do not show
        // up.
        this.candidates = collectCandidates();
    }

    private static List<Candidate> collectCandidates() {
        Minecraft minecraft = Minecraft.m_91087_();
        List<Candidate> matches = new ArrayList<>();
        // With no local player the list stays empty, and render shows the no-items text.
        if (minecraft.f_91074_ == null) {
            return matches;
        }
        Inventory inventory = minecraft.f_91074_.m_150109_();
        for (int slot = 0; slot < inventory.m_6643_(); slot++) {
            ItemStack stack = inventory.m_8020_(slot);
            String itemId = BuiltInRegistries.f_257033_.m_7981_(stack.m_41720_()).toString();
            // Only non-empty stacks whose registry id matches the indicator id become rows; the
            // slot kept is the inventory index later sent to the server.
            if (!stack.m_41619_() && ARTILLERY_INDICATOR.equals(itemId)) {
                matches.add(new Candidate(slot, stack.m_41777_(), getConnections(stack)));
            }
        }
        return List.copyOf(matches);
    }

    /**
     * Builds the text "Connected: ..." that is shown under each row; locatorLabel parses this
     * exact prefix and the ", " and " @ " separators, so the three must change together.
     */
    private static String getConnections(ItemStack stack) {
        String itemId = BuiltInRegistries.f_257033_.m_7981_(stack.m_41720_()).toString();
        if (!ARTILLERY_INDICATOR.equals(itemId)) {
            return "";
        }
        if (stack.m_41783_() == null) {
            return "Connected: none";
        }
        // 10 is the NBT compound tag type
        ListTag cannons = stack.m_41783_().m_128437_("Cannons", 10);
        if (cannons.isEmpty()) {
            return "Connected: none";
        }
        Minecraft minecraft = Minecraft.m_91087_();
        List<String> names = new ArrayList<>();
        for (int index = 0; index < cannons.size(); index++) {
            // UUID.fromString throws IllegalArgumentException on malformed text, which the catch
            // below turns into an invalid-link entry.
            String id = cannons.m_128728_(index).m_128461_("UUID");
            try {
                // Only entities in the client's current level are searched, so artillery outside
                // it is listed as unloaded.
                Entity entity = findEntity(minecraft, UUID.fromString(id));
                if (entity != null) {
                    names.add(entity.m_5446_().getString()
                            + " @ " + entity.m_20183_().m_123341_() + ", " + entity.m_20183_().m_123342_() + ", "
                            + entity.m_20183_().m_123343_());
                } else {
                    names.add("Unloaded artillery " + shortId(id));
                }
            } catch (IllegalArgumentException ignored) {
                names.add("Invalid artillery link");
            }
        }
        // Keeps at most two names: for A, B, C and D the summary is "A, B, +2 more".
        String summary = String.join(", ", names.subList(0, Math.min(names.size(), 2)));
        if (names.size() > 2) {
            summary += ", +" + (names.size() - 2) + " more";
        }
        return "Connected: " + summary;
    }

    /**
     * Scans every entity of the client level one by one and returns the first with a matching
     * UUID, or null when there is no level.
     */
    private static Entity findEntity(Minecraft minecraft, UUID uuid) {
        if (minecraft.f_91073_ == null) {
            return null;
        }
        for (Entity entity : minecraft.f_91073_.m_104735_()) {
            if (uuid.equals(entity.m_20148_())) {
                return entity;
            }
        }
        return null;
    }

    /**
     * Ids of 8 characters or fewer are returned whole.
     */
    private static String shortId(String id) {
        return id.length() > 8 ? id.substring(0, 8) : id;
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        graphics.m_280509_(0, 0, this.f_96543_, this.f_96544_, 0xFF000000);

        this.panelLeft = (this.f_96543_ - PANEL_WIDTH) / 2;
        // For example, a screen height of 300 gives (300-100)/36 = 5 rows; 3 candidates give 3
        // rows, and 0 candidates still give 1 row so the no-items line has room.
        this.visibleRows = Math.max(1, Math.min(this.candidates.size(), (this.f_96544_ - 100) / ROW_HEIGHT));
        // 42 px of header plus 36 px of footer plus the rows, so 3 rows give a panel height of
        // 186.
        int panelHeight = 42 + 36 + visibleRows * ROW_HEIGHT;
        this.panelTop = (this.f_96544_ - panelHeight) / 2;
        this.listTop = this.panelTop + 42;
        // The cancel button sits 6 px above the bottom edge of the panel.
        this.cancelButtonTop = this.panelTop + panelHeight - CANCEL_BUTTON_HEIGHT - 6;

        graphics.m_280509_(this.panelLeft, this.panelTop, this.panelLeft + PANEL_WIDTH, this.panelTop + panelHeight, 0xFF10141A);
        graphics.m_280637_(this.panelLeft, this.panelTop, PANEL_WIDTH, panelHeight, 0xFF8C9AA8);
        graphics.m_280653_(this.f_96547_, this.f_96539_, this.f_96543_ / 2, this.panelTop + 10, 0xFFFFFFFF);

        if (this.candidates.isEmpty()) {
            graphics.m_280653_(this.f_96547_, Component.m_237115_("gui.xaero_artillery_indicator_no_items"), this.f_96543_ / 2, this.listTop + 4, 0xFFFF7777);
        } else {
            for (int row = 0; row < this.visibleRows; row++) {
                int candidateIndex = this.firstVisible + row;
                // Stops early when fewer candidates remain after firstVisible than there are rows.
                if (candidateIndex >= this.candidates.size()) {
                    break;
                }
                Candidate candidate = this.candidates.get(candidateIndex);
                int rowTop = this.listTop + row * ROW_HEIGHT;
                int rowBottom = rowTop + ROW_HEIGHT;
                // The hover highlight spans the panel width inset by 4 px on each side.
                if (mouseX >= this.panelLeft + 4 && mouseX < this.panelLeft + PANEL_WIDTH - 4 && mouseY >= rowTop && mouseY < rowBottom) {
                    graphics.m_280509_(this.panelLeft + 4, rowTop, this.panelLeft + PANEL_WIDTH - 4, rowBottom, 0x995A7188);
                }
                graphics.m_280480_(candidate.stack, this.panelLeft + 10, rowTop + 10);
                graphics.m_280370_(this.f_96547_, candidate.stack, this.panelLeft + 10, rowTop + 10);
                // Both text lines are cut to a pixel width so they stay inside the panel.
                String itemName = this.f_96547_.m_92834_(locatorLabel(candidate), PANEL_WIDTH - 48);
                graphics.m_280488_(this.f_96547_, itemName, this.panelLeft + 36, rowTop + 5, 0xFFFFFFFF);
                String connectionSummary = this.f_96547_.m_92834_(candidate.connections, PANEL_WIDTH - 16);
                graphics.m_280488_(this.f_96547_, connectionSummary, this.panelLeft + 10, rowTop + 20, 0xFFB8C5D1);
            }
        }
        // The scroll hint appears only when some candidates do not fit; otherwise the cancel hint
        // is shown.
        String footer = this.candidates.size() > this.visibleRows
                ? Component.m_237115_("gui.xaero_artillery_indicator_scroll").getString()
                : Component.m_237115_("gui.xaero_artillery_indicator_cancel").getString();
        graphics.m_280488_(this.f_96547_, this.f_96547_.m_92834_(footer, 186),
                this.panelLeft + 10, this.panelTop + panelHeight - CANCEL_BUTTON_HEIGHT, 0xFFAAAAAA);
        // The same button geometry is computed again in the click handler, so both places must
        // agree.
        int cancelButtonLeft = this.panelLeft + PANEL_WIDTH - CANCEL_BUTTON_WIDTH - 8;
        boolean cancelHovered = mouseX >= cancelButtonLeft && mouseX < cancelButtonLeft + CANCEL_BUTTON_WIDTH
                && mouseY >= this.cancelButtonTop && mouseY < this.cancelButtonTop + CANCEL_BUTTON_HEIGHT;
        graphics.m_280509_(cancelButtonLeft, this.cancelButtonTop,
                cancelButtonLeft + CANCEL_BUTTON_WIDTH, this.cancelButtonTop + CANCEL_BUTTON_HEIGHT,
                cancelHovered ? 0xFF526C82 : 0xFF293744);
        graphics.m_280637_(cancelButtonLeft, this.cancelButtonTop, CANCEL_BUTTON_WIDTH, CANCEL_BUTTON_HEIGHT, 0xFFB5C2CE);
        graphics.m_280653_(this.f_96547_, Component.m_237115_("gui.xaero_artillery_indicator_cancel_button"),
                cancelButtonLeft + CANCEL_BUTTON_WIDTH / 2, this.cancelButtonTop + 5, 0xFFFFFFFF);
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        int cancelButtonLeft = this.panelLeft + PANEL_WIDTH - CANCEL_BUTTON_WIDTH - 8;
        if (button == 0 && mouseX >= cancelButtonLeft && mouseX < cancelButtonLeft + CANCEL_BUTTON_WIDTH
                && mouseY >= this.cancelButtonTop && mouseY < this.cancelButtonTop + CANCEL_BUTTON_HEIGHT) {
            this.closeOverlay.run();
            return true;
        }
        if (button == 0 && mouseX >= this.panelLeft && mouseX < this.panelLeft + PANEL_WIDTH
                && mouseY >= this.listTop && mouseY < this.listTop + this.visibleRows * ROW_HEIGHT) {
            int row = (int) (mouseY - this.listTop) / ROW_HEIGHT;
            int index = this.firstVisible + row;
            // A click below the last candidate falls through to the default handling.
            if (index < this.candidates.size()) {
                Minecraft minecraft = Minecraft.m_91087_();
                // Without a player no message is sent, but the overlay is still closed.
                if (minecraft.f_91074_ != null) {
                    // LOAD needs no coordinates or text here, so those fields are zero and empty;
                    // the chosen inventory slot and mapSlot carry the selection.
                    XaeroArtilleryIndicator.CHANNEL.sendToServer(new DesignatorActionMessage(DesignatorActionMessage.LOAD, 0, 0, 0, "", this.candidates.get(index).slot, this.mapSlot));
                }
                this.closeOverlay.run();
                return true;
            }
        }
        return super.m_6375_(mouseX, mouseY, button);
    }

    @Override
    public boolean m_6050_(double mouseX, double mouseY, double scrollAmount) {
        if (this.candidates.size() > this.visibleRows) {
            int maxFirstVisible = this.candidates.size() - this.visibleRows;
            // Clamping keeps the last candidate in the bottom row and stops the list from
            // scrolling past either end.
            this.firstVisible = Math.max(0, Math.min(maxFirstVisible, this.firstVisible - (int) Math.signum(scrollAmount)));
            return true;
        }
        return super.m_6050_(mouseX, mouseY, scrollAmount);
    }

    @Override
    public void m_7379_() {
        this.closeOverlay.run();
    }

    @Override
    public boolean m_7043_() {
        return false;
    }

    /**
     * A row's inventory slot, a copy of its stack, and the summary text built at construction.
     */
    private record Candidate(int slot, ItemStack stack, String connections) {
    }

    /**
     * Takes the label from the connections text. It keeps the first link, up to its first ", ", and
     * of that the part before " @ ", so only the first name is shown.
     */
    private static String locatorLabel(Candidate candidate) {
        String name = "Artillery Indicator";
        if (!candidate.connections.isBlank() && !candidate.connections.equals("Connected: none")) {
            String connected = candidate.connections.substring("Connected: ".length()).split(", ")[0];
            int separator = connected.indexOf(" @ ");
            if (separator >= 0) {
                connected = connected.substring(0, separator);
            }
            name = name + " (" + connected + ")";
        }
        // Slots are shown from 1. Example: slot 0 with "Connected: Howitzer @ 1, 64, 2" becomes
        // "Slot 1: Artillery Indicator (Howitzer)".
        return "Slot " + (candidate.slot + 1) + ": " + name;
    }
}
