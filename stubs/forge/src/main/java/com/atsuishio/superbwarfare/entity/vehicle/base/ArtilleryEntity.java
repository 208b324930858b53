// Stand-in for Superb Warfare's ArtilleryEntity: a gun with "Main" gun data (ammunition) and a target; a shot uses a round.
package com.atsuishio.superbwarfare.entity.vehicle.base;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

public class ArtilleryEntity extends VehicleEntity {
    private final GunData main = new GunData();
    private BlockPos targetPos;

    public ArtilleryEntity(UUID uuid) {
        this(uuid, "Artillery");
    }

    protected ArtilleryEntity(UUID uuid, String name) {
        super(uuid, name);
    }

    public GunData getGunData(String weapon) {
        return "Main".equals(weapon) ? main : null;
    }

    public BlockPos getTargetPos() {
        return targetPos;
    }

    public void setTarget(BlockPos target) {
        targetPos = target;
    }

    public void resetTarget(String weapon) {
        targetPos = null;
    }

    /**
     * Only prints the shot and takes a round if any remain, where Superb Warfare's artillery
     * spawns a projectile.
     */
    public void vehicleShoot(LivingEntity shooter, String weapon, Vec3 target) {
        if (main.ammo.get() > 0) {
            main.ammo.decrementAndGet();
        }
        System.out.println("[shot] " + m_5446_().getString() + " fired at " + target.x() + ", " + target.y() + ", " + target.z()
                + " (rounds left: " + main.ammo.get() + ")");
    }

    public static class GunData {
        public final AtomicInteger ammo = new AtomicInteger();
    }
}
