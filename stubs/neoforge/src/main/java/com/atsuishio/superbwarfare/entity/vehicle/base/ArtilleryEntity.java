// Stand-in for Superb Warfare's ArtilleryEntity: a gun ("Main") with ammunition and a target; a shot uses one round.
package com.atsuishio.superbwarfare.entity.vehicle.base;

import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class ArtilleryEntity extends VehicleEntity {
    private final GunData mainGun = new GunData();
    private BlockPos targetPos = BlockPos.ZERO;

    public ArtilleryEntity(EntityType type, Level level) {
        super(type, level);
    }

    public GunData getGunData(String weapon) {
        return "Main".equals(weapon) ? mainGun : null;
    }

    public BlockPos getTargetPos() {
        return targetPos;
    }

    public void setTargetPos(BlockPos targetPos) {
        this.targetPos = targetPos;
    }

    public void resetTarget(String weapon) {
        targetPos = BlockPos.ZERO;
    }

    /**
     * This stub spawns no projectile: it takes one round only when one is loaded and prints the
     * shot either way, even when the gun is empty.
     */
    public void vehicleShoot(LivingEntity shooter, String weapon, Vec3 target) {
        if (mainGun.ammo.get() > 0) {
            mainGun.ammo.decrementAndGet();
        }
        System.out.println("[shot] " + getDisplayName().getString() + " fired at "
                + (int) Math.floor(target.x) + ", " + (int) Math.floor(target.y) + ", " + (int) Math.floor(target.z));
    }

    /** A weapon's loaded ammunition. */
    public static class GunData {
        public final AtomicInteger ammo = new AtomicInteger();
    }
}
