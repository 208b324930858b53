// Stand-in for Minecraft's ServerPlayer (1.20.1): the player as the integrated server holds it.
package net.minecraft.server.level;

import java.util.UUID;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    public ServerPlayer(UUID uuid, Inventory inventory) {
        super(uuid, inventory);
    }
}
