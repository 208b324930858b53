// Stand-in for Minecraft's ClientLevel (1.21.1): the client's view of the server level the player is in.
package net.minecraft.client.multiplayer;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    private final ServerLevel shown;

    public ClientLevel(ServerLevel shown) {
        super(shown.dimension());
        this.shown = shown;
    }

    public Iterable<Entity> entitiesForRendering() {
        return shown.getAllEntities();
    }
}
