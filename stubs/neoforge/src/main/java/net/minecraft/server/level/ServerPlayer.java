// Stand-in for Minecraft's ServerPlayer (1.21.1): the player on the server side.
package net.minecraft.server.level;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    public ServerPlayer(ServerLevel level, Inventory inventory) {
        super(level, inventory);
    }

    /**
     * Posts no dimension change events, unlike the game's teleport.
     */
    public void teleportTo(ServerLevel to, double x, double y, double z) {
        ((ServerLevel) level).getAllEntities().remove(this);
        level = to;
        setPos(x, y, z);
        to.addFreshEntity(this);
    }
}
