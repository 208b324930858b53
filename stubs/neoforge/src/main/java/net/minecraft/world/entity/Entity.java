// Stand-in for Minecraft's Entity (1.21.1): type, id, level, position, tick count and NeoForge's persistent data.
package net.minecraft.world.entity;

import java.util.Random;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;

public class Entity {
    private final EntityType type;
    protected Level level;
    /** Seeded, so a typed script can name the UUIDs it spawns. */
    private static final Random IDS = new Random(0);
    private UUID uuid = new UUID(IDS.nextLong(), IDS.nextLong());
    private double x;
    private double y;
    private double z;
    public int tickCount;
    private final CompoundTag persistentData = new CompoundTag();

    public Entity(EntityType type, Level level) {
        this.type = type;
        this.level = level;
    }

    public EntityType getType() {
        return type;
    }

    public Level level() {
        return level;
    }

    public MinecraftServer getServer() {
        return level.getServer();
    }

    public HolderLookup.Provider registryAccess() {
        return level.registryAccess();
    }

    public UUID getUUID() {
        return uuid;
    }

    public void setUUID(UUID uuid) {
        this.uuid = uuid;
    }

    /**
     * Always the type's name here; the game shows a custom name instead when one is set.
     */
    public Component getDisplayName() {
        return type.getDescription();
    }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    public BlockPos blockPosition() {
        return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    public CompoundTag getPersistentData() {
        return persistentData;
    }
}
