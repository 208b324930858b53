// Stand-in for Superb Warfare's VehicleEntity: a vehicle that may be a wreck.
package com.atsuishio.superbwarfare.entity.vehicle.base;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class VehicleEntity extends Entity {
    private boolean wreck;

    public VehicleEntity(EntityType type, Level level) {
        super(type, level);
    }

    public boolean isWreck() {
        return wreck;
    }

    public void setWreck(boolean wreck) {
        this.wreck = wreck;
    }
}
