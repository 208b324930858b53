// Stand-in for Superb Warfare's VehicleEntity: a vehicle, possibly a wreck.
package com.atsuishio.superbwarfare.entity.vehicle.base;

import java.util.UUID;

import net.minecraft.world.entity.Entity;

public class VehicleEntity extends Entity {
    public boolean wreck;

    public VehicleEntity(UUID uuid, String name) {
        super(uuid, name);
    }

    public boolean isWreck() {
        return wreck;
    }
}
