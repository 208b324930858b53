// Stand-in for Minecraft's ServerLevel (1.20.1): a server dimension, its server and the entities in it, by UUID.
package net.minecraft.server.level;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class ServerLevel extends Level {
    public final Map<UUID, Entity> entities = new LinkedHashMap<>();
    public final MinecraftServer server;

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
        super(dimension);
        this.server = server;
    }

    public Entity m_8791_(UUID uuid) {
        return entities.get(uuid);
    }
}
