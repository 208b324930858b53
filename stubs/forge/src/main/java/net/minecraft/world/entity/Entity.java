// Stand-in for Minecraft's Entity (1.20.1): a named thing with a UUID and a position in a level, plus Forge's persistent data.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;

public class Entity {
    public int f_19797_;
    public double x;
    public double y;
    public double z;
    private final UUID uuid;
    private final String name;
    private final CompoundTag persistentData = new CompoundTag();
    private Level level;

    public Entity(UUID uuid, String name) {
        this.uuid = uuid;
        this.name = name;
    }

    /**
     * The game's moveTo sets only position and rotation; this one also changes the level and moves
     * the entity between the levels' entity maps.
     */
    public void moveTo(Level level, double x, double y, double z) {
        if (this.level instanceof ServerLevel old) {
            old.entities.remove(uuid);
        }
        if (level instanceof ServerLevel added) {
            added.entities.put(uuid, this);
        }
        this.level = level;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public Level m_9236_() {
        return level;
    }

    public MinecraftServer m_20194_() {
        return level instanceof ServerLevel server ? server.server : null;
    }

    public Component m_5446_() {
        return Component.m_237113_(name);
    }

    public BlockPos m_20183_() {
        return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    public UUID m_20148_() {
        return uuid;
    }

    public CompoundTag getPersistentData() {
        return persistentData;
    }
}
