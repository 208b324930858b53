// Stand-in for Minecraft's MinecraftServer (1.20.1): the integrated server's levels, by dimension id.
package net.minecraft.server;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.server.level.ServerLevel;

public class MinecraftServer {
    public final Map<String, ServerLevel> levels = new LinkedHashMap<>();

    public ServerLevel m_129783_() {
        return levels.get("minecraft:overworld");
    }

    public Iterable<ServerLevel> m_129785_() {
        return levels.values();
    }
}
