// Stand-in for Minecraft's LocalPlayer (1.20.1): the client's player, sharing the server player's inventory.
package net.minecraft.client.player;

import java.util.UUID;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;

public class LocalPlayer extends Player {
    public LocalPlayer(UUID uuid, Inventory inventory) {
        super(uuid, inventory);
    }
}
