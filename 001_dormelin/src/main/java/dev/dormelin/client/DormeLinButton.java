/*
 * Draws one 20x20 designator slot button, and a click passes the slot index to
 * MapDesignatorOverlay.handleSlotClick with a second argument of 0. Each render reads the
 * client-side TargetState for the slot and rebuilds the tooltip from it. It highlights the button
 * when it is the overlay's active slot or is focused. It then draws the stored item's icon or a
 * hand-drawn placeholder, followed by the one-based slot number.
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

public final class DormeLinButton extends Button {
    /**
     * Zero-based slot index, used to query TargetState; the value plus one is the label shown to
     * the player.
     */
    private final int slot;

    public DormeLinButton(int x, int y, int slot) {
        super(
            x,
            y,
            20,
            20,
            Component.empty(),
            button -> MapDesignatorOverlay.handleSlotClick(slot, 0),
            Button.DEFAULT_NARRATION
        );
        this.slot = slot;
        // This first tooltip carries only the slot label; renderWidget replaces it on every frame
        // with one built from the slot state.
        this.setTooltip(Tooltip.create(Component.translatable("gui.xaero_target_designator_slot_tooltip", slot + 1)));
    }

    @Override
    protected void renderWidget(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // Rebuilt on every frame, so changes installed into TargetState show without recreating
        // the button.
        Component tooltip = Component
            .translatable("gui.xaero_target_designator_slot_tooltip", slot + 1)
            .append("\n")
            .append(Component.translatable(TargetState.isLoaded(slot) ? "gui.xaero_target_designator_loaded" : "gui.xaero_target_designator_not_loaded"));

        // Trajectory mode and linked artillery lines are added only for a loaded slot holding the
        // artillery indicator id; other items get just the loaded or not-loaded line.
        if (TargetState.isLoaded(slot) && "superbwarfare:artillery_indicator".equals(TargetState.itemId(slot))) {
            tooltip = tooltip.copy()
                .append("\n")
                .append(Component.literal("Trajectory: "))
                .append(Component.translatable(TargetState.trajectoryDepressed(slot) ? "gui.xaero_target_designator_depressed" : "gui.xaero_target_designator_lofted"))
                .append(" (right-click to change)")
                .append("\n")
                .append(Component.translatable("gui.xaero_target_designator_connected_artillery"));

            if (TargetState.connections(slot).isEmpty()) {
                tooltip = tooltip.copy()
                    .append("\n")
                    .append(Component.translatable("gui.xaero_target_designator_no_artillery"));
            } else {
                for (String connection : TargetState.connections(slot)) {
                    // Each connection string becomes its own tooltip line, in the order
                    // TargetState holds them.
                    tooltip = tooltip.copy().append("\n").append(connection);
                }
            }
        }

        setTooltip(Tooltip.create(tooltip));

        // A hovered button lifts the icon one pixel: a button at y=100 draws the item at 102, or
        // at 101 while hovered.
        int itemY = getY() + 2 - (isHovered ? 1 : 0);

        // A translucent white overlay (alpha 0x55), inset one pixel on each side, marks the active
        // or keyboard-focused slot.
        if (MapDesignatorOverlay.activeSlot() == slot || isFocused()) {
            graphics.fill(getX() + 1, getY() + 1, getX() + 19, getY() + 19, 0x55FFFFFF);
        }

        // An unloaded slot always gets the placeholder, even when an item id is still reported for
        // it.
        Item designator = TargetState.isLoaded(slot) ? displayedDesignator() : Items.AIR;

        if (designator != Items.AIR) {
            graphics.renderItem(new ItemStack(designator), getX() + 2, itemY);
        } else {
            drawEmptySlotIcon(graphics, getX() + 2, itemY);
        }

        // The number is drawn with a shadow at offset (14, 11), after the icon, so it sits on top
        // of the item near the bottom-right corner.
        graphics.drawString(Minecraft.getInstance().font, Integer.toString(slot + 1), getX() + 14, getY() + 11, 0xFFFFFFFF, true);
    }

    private static void drawEmptySlotIcon(GuiGraphics graphics, int x, int y) {
        // Layered fills, relative to the 16x16 item area, draw a small page icon: a dark outline,
        // a light page, a grey corner and three grey text lines.
        graphics.fill(x + 3, y + 1, x + 14, y + 16, 0xFF101820);
        graphics.fill(x + 4, y + 1, x + 13, y + 15, 0xFFE8E8E8);
        graphics.fill(x + 10, y + 1, x + 13, y + 4, 0xFF9AA4AE);
        graphics.fill(x + 6, y + 7, x + 11, y + 8, 0xFF53616D);
        graphics.fill(x + 6, y + 10, x + 11, y + 11, 0xFF53616D);
        graphics.fill(x + 6, y + 13, x + 10, y + 14, 0xFF53616D);
    }

    private Item displayedDesignator() {
        // An id that fails to parse yields AIR, which sends the caller to the placeholder; a
        // parsed id is looked up in the item registry as is.
        ResourceLocation storedId = ResourceLocation.tryParse(TargetState.itemId(slot));
        return storedId == null ? Items.AIR : BuiltInRegistries.ITEM.get(storedId);
    }
}
