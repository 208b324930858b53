// Stand-in for Minecraft's LivingEntity (1.21.1): the base of players (what shoots a vehicle's gun).
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

public abstract class LivingEntity extends Entity {
    protected LivingEntity(EntityType type, Level level) {
        super(type, level);
    }
}
