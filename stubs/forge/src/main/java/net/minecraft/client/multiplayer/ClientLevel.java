// Stand-in for Minecraft's ClientLevel (1.20.1): the client's view of the player's dimension and its entities.
package net.minecraft.client.multiplayer;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    private final Iterable<Entity> entities;

    public ClientLevel(ResourceKey<Level> dimension, Iterable<Entity> entities) {
        super(dimension);
        this.entities = entities;
    }

    public Iterable<Entity> m_104735_() {
        return entities;
    }
}
