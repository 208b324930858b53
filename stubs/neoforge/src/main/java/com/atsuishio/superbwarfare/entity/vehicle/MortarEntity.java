// Stand-in for Superb Warfare's MortarEntity: artillery that may be an intelligent (self-aiming) mortar.
package com.atsuishio.superbwarfare.entity.vehicle;

import com.atsuishio.superbwarfare.entity.vehicle.base.ArtilleryEntity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class MortarEntity extends ArtilleryEntity {
    private boolean intelligent;

    public MortarEntity(EntityType type, Level level) {
        super(type, level);
    }

    public boolean getIntelligent() {
        return intelligent;
    }

    public void setIntelligent(boolean intelligent) {
        this.intelligent = intelligent;
    }
}
