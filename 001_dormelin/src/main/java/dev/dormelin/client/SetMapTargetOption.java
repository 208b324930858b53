/*
 * A right-click map menu option that stores the clicked block position, dimension and toolbar slot
 * when built. When chosen it sends them to the server as a MARK action, and it keeps no other
 * state.
 */
package dev.dormelin.client;

import dev.dormelin.network.DesignatorActionPayload;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.network.PacketDistributor;

import xaero.map.gui.IRightClickableElement;
import xaero.map.gui.dropdown.rightclick.RightClickOption;

public final class SetMapTargetOption extends RightClickOption {
    private final int x;
    private final int y;
    private final int z;
    /**
     * Toolbar slot the marked target belongs to; sent as the payload's last field.
     */
    private final int mapSlot;
    private final ResourceKey<Level> dimension;

    /**
     * The dimension is kept as a key and turned into its id string only when the action is sent.
     */
    public SetMapTargetOption(
            int index,
            IRightClickableElement target,
            int x,
            int y,
            int z,
            ResourceKey<Level> dimension,
            int mapSlot
    ) {
        super("gui.xaero_target_designator_mark_location", index, target);
        this.x = x;
        this.y = y;
        this.z = z;
        this.dimension = dimension;
        this.mapSlot = mapSlot;
    }

    @Override
    public void onAction(Screen screen) {
        // MARK stores these coordinates as the target for the toolbar slot; -1 means no
        // inventory slot is involved.
        PacketDistributor.sendToServer(new DesignatorActionPayload(
                DesignatorActionPayload.MARK,
                x,
                y,
                z,
                dimension.location().toString(),
                -1,
                mapSlot
        ));
    }
}
