// Stand-in for Minecraft's LivingEntity (1.20.1): an entity that can shoot.
package net.minecraft.world.entity;

import java.util.UUID;

public class LivingEntity extends Entity {
    public LivingEntity(UUID uuid, String name) {
        super(uuid, name);
    }
}
