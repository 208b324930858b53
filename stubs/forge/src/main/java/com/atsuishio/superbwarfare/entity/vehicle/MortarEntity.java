// Stand-in for Superb Warfare's MortarEntity: artillery that may be intelligent.
package com.atsuishio.superbwarfare.entity.vehicle;

import com.atsuishio.superbwarfare.entity.vehicle.base.ArtilleryEntity;

import java.util.UUID;

public class MortarEntity extends ArtilleryEntity {
    public boolean intelligent;

    public MortarEntity(UUID uuid) {
        super(uuid, "Mortar");
    }

    public boolean getIntelligent() {
        return intelligent;
    }
}
