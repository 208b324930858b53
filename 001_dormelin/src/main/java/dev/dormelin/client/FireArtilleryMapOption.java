/*
 * A right-click menu option on the world map that stores the clicked block position, its dimension
 * and a toolbar slot when the menu is built. On selection it sends them to the server as a FIRE
 * action, and it keeps no other state.
 */
package dev.dormelin.client;

import dev.dormelin.network.DesignatorActionPayload;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.network.PacketDistributor;

import xaero.map.gui.IRightClickableElement;
import xaero.map.gui.dropdown.rightclick.RightClickOption;

public final class FireArtilleryMapOption extends RightClickOption {
    private final int x;
    private final int y;
    private final int z;
    /**
     * Toolbar slot whose bound item the action applies to; sent as the payload's last field.
     */
    private final int mapSlot;
    private final ResourceKey<Level> dimension;

    public FireArtilleryMapOption(
            int index,
            IRightClickableElement target,
            int x,
            int y,
            int z,
            ResourceKey<Level> dimension,
            int mapSlot
    ) {
        super("gui.xaero_target_designator_fire_artillery_here", index, target);
        this.x = x;
        this.y = y;
        this.z = z;
        this.dimension = dimension;
        this.mapSlot = mapSlot;
    }

    /**
     * FIRE asks the server to fire at these block coordinates; -1 means no inventory slot is
     * chosen.
     */
    @Override
    public void onAction(Screen screen) {
        PacketDistributor.sendToServer(new DesignatorActionPayload(
                DesignatorActionPayload.FIRE,
                x,
                y,
                z,
                dimension.location().toString(),
                -1,
                mapSlot
        ));
    }
}
