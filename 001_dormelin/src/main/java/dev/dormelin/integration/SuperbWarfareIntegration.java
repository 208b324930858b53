/*
 * Bridges to the Superb Warfare mod purely through reflection. It reads and rewrites the firing
 * parameters (target position, radius, depressed flag) stored on an item stack. It also finds and
 * fires the cannons listed by UUID in the stack's custom data. Parameter access goes through
 * getParameters and setParameters. Both counting and firing go through getFireableArtillery, so
 * they apply the same filter. Every public method catches reflective and runtime failures, logs
 * them and returns a neutral value (false, null or 0) instead of throwing.
 */
package dev.dormelin.integration;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.phys.Vec3;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class SuperbWarfareIntegration {
    private static final Logger LOGGER = LoggerFactory.getLogger("xaerotargetdesignator");
    /**
     * These fully qualified names are resolved with Class.forName on each use, so this file holds
     * no compile-time reference to the mod's classes.
     */
    private static final String ARTILLERY_ENTITY = "com.atsuishio.superbwarfare.entity.vehicle.base.ArtilleryEntity";
    private static final String MORTAR_ENTITY = "com.atsuishio.superbwarfare.entity.vehicle.MortarEntity";
    private static final String VEHICLE_ENTITY = "com.atsuishio.superbwarfare.entity.vehicle.base.VehicleEntity";

    private SuperbWarfareIntegration() {
    }

    /**
     * Keeps the stored radius and depressed flag and replaces only the position. It then calls the
     * item's own setTarget with the shooter. It returns true only if every step succeeds; if the
     * final call fails, the new parameters have already been written to the stack.
     */
    public static boolean setTarget(ItemStack stack, ServerPlayer shooter, BlockPos target) {
        try {
            Object parameters = getParameters(stack);
            Class<?> parameterClass = parameters.getClass();
            int radius = (int) parameterClass.getMethod("radius").invoke(parameters);
            boolean depressed = (boolean) parameterClass.getMethod("isDepressed").invoke(parameters);
            setParameters(stack, parameterClass, target, radius, depressed);
            // Runs after setParameters, so the item's setTarget is invoked on a stack that already
            // holds the new position.
            stack.getItem().getClass().getMethod("setTarget", ItemStack.class, Player.class).invoke(stack.getItem(), stack, shooter);
            return true;
        } catch (ReflectiveOperationException | RuntimeException exception) {
            LOGGER.error("Unable to set a Superb Warfare artillery target.", exception);
            return false;
        }
    }

    /**
     * Returns false both for a lofted trajectory and on failure; use toggleTrajectory's Boolean
     * result where the two must be told apart.
     */
    public static boolean isDepressed(ItemStack stack) {
        try {
            Object parameters = getParameters(stack);
            return (boolean) parameters.getClass().getMethod("isDepressed").invoke(parameters);
        } catch (ReflectiveOperationException | RuntimeException exception) {
            LOGGER.error("Unable to read the Superb Warfare artillery trajectory type.", exception);
            return false;
        }
    }

    /**
     * Returns the new depressed flag, or null when anything fails, so callers can tell "now
     * lofted" (false) from an error.
     */
    public static Boolean toggleTrajectory(ItemStack stack, ServerPlayer shooter, BlockPos fallbackTarget) {
        try {
            Object parameters = getParameters(stack);
            Class<?> parameterClass = parameters.getClass();
            // A null fallbackTarget keeps the stored position. For example, a stored depressed
            // flag of true is written back as false with the same position, radius and target, and
            // false is returned.
            BlockPos target = fallbackTarget == null ? (BlockPos) parameterClass.getMethod("pos").invoke(parameters) : fallbackTarget;
            int radius = (int) parameterClass.getMethod("radius").invoke(parameters);
            boolean depressed = !(boolean) parameterClass.getMethod("isDepressed").invoke(parameters);
            setParameters(stack, parameterClass, target, radius, depressed);
            // The item's setTarget is only invoked when a new position was supplied; a null
            // fallback only rewrites the parameters.
            if (fallbackTarget != null) {
                stack.getItem().getClass().getMethod("setTarget", ItemStack.class, Player.class).invoke(stack.getItem(), stack, shooter);
            }
            return depressed;
        } catch (ReflectiveOperationException | RuntimeException exception) {
            LOGGER.error("Unable to change the Superb Warfare artillery trajectory type.", exception);
            return null;
        }
    }

    /**
     * A lookup failure returns 0 before anything fires. After that, each cannon fires
     * independently, and one that throws is logged and skipped. For example, three fireable
     * cannons with one failing returns 2.
     */
    public static int fireAvailableArtillery(ServerPlayer shooter, ItemStack stack) {
        List<Entity> artillery;
        try {
            artillery = getFireableArtillery(shooter, stack);
        } catch (ReflectiveOperationException | RuntimeException exception) {
            LOGGER.error("Unable to find fireable linked Superb Warfare artillery.", exception);
            return 0;
        }

        int fired = 0;
        for (Entity entity : artillery) {
            try {
                // Each cannon fires at the centre of its own stored target block, not at the
                // stack's position. Its "Main" target is then reset.
                BlockPos target = (BlockPos) entity.getClass().getMethod("getTargetPos").invoke(entity);
                entity.getClass().getMethod("vehicleShoot", LivingEntity.class, String.class, Vec3.class)
                        .invoke(entity, shooter, "Main", target.getCenter());
                entity.getClass().getMethod("resetTarget", String.class).invoke(entity, "Main");
                fired++;
            } catch (ReflectiveOperationException | RuntimeException exception) {
                LOGGER.error("Unable to fire linked Superb Warfare artillery {}.", entity.getUUID(), exception);
            }
        }
        return fired;
    }

    /**
     * Uses the same filter as fireAvailableArtillery, so the count matches how many cannons a fire
     * call would attempt at that moment.
     */
    public static int countFireableArtillery(ServerPlayer shooter, ItemStack stack) {
        try {
            return getFireableArtillery(shooter, stack).size();
        } catch (ReflectiveOperationException | RuntimeException exception) {
            LOGGER.error("Unable to inspect linked Superb Warfare artillery.", exception);
            return 0;
        }
    }

    /**
     * Returns an empty list when the stack has no custom data. Each compound in the "Cannons" list
     * contributes at most one entity. An entity is kept only if it resolves in some level, is an
     * artillery instance and passes isFireable.
     */
    private static List<Entity> getFireableArtillery(ServerPlayer shooter, ItemStack stack) throws ReflectiveOperationException {
        CustomData customData = stack.get(DataComponents.CUSTOM_DATA);
        if (customData == null) {
            return List.of();
        }

        Class<?> artilleryClass = Class.forName(ARTILLERY_ENTITY);
        ListTag cannons = customData.copyTag().getList("Cannons", Tag.TAG_COMPOUND);
        List<Entity> result = new ArrayList<>();
        for (int i = 0; i < cannons.size(); i++) {
            UUID uuid;
            try {
                // UUID.fromString throws IllegalArgumentException on a malformed string; that
                // entry is skipped rather than aborting the whole list.
                uuid = UUID.fromString(cannons.getCompound(i).getString("UUID"));
            } catch (IllegalArgumentException exception) {
                continue;
            }

            Entity entity = findEntity(shooter, uuid);
            if (entity != null && artilleryClass.isInstance(entity) && isFireable(entity)) {
                result.add(entity);
            }
        }
        return result;
    }

    /**
     * A wrecked vehicle is rejected first, then one without "Main" gun data. Mortars are fireable
     * exactly when getIntelligent is false, without any ammo check. Any other artillery needs the
     * public ammo field's get() to return a value above zero.
     */
    private static boolean isFireable(Entity entity) throws ReflectiveOperationException {
        Class<?> vehicleClass = Class.forName(VEHICLE_ENTITY);
        if (vehicleClass.isInstance(entity) && (boolean) vehicleClass.getMethod("isWreck").invoke(entity)) {
            return false;
        }

        Class<?> artilleryClass = Class.forName(ARTILLERY_ENTITY);
        Object gunData = artilleryClass.getMethod("getGunData", String.class).invoke(entity, "Main");
        if (gunData == null) {
            return false;
        }

        Class<?> mortarClass = Class.forName(MORTAR_ENTITY);
        if (mortarClass.isInstance(entity)) {
            return !(boolean) mortarClass.getMethod("getIntelligent").invoke(entity);
        }

        // getField only finds public fields, so a non-public ammo field raises
        // NoSuchFieldException, which the callers catch.
        Field ammoField = gunData.getClass().getField("ammo");
        Object ammo = ammoField.get(gunData);
        Method getAmmo = ammo.getClass().getMethod("get");
        return (int) getAmmo.invoke(ammo) > 0;
    }

    /**
     * Searches the server's levels in iteration order and returns the first match, or null when no
     * level holds the UUID.
     */
    private static Entity findEntity(ServerPlayer shooter, UUID uuid) {
        for (ServerLevel level : shooter.getServer().getAllLevels()) {
            Entity entity = level.getEntity(uuid);
            if (entity != null) {
                return entity;
            }
        }
        return null;
    }

    /**
     * Kotlin top-level functions compile to static methods on the file's Kt class, hence the null
     * receiver.
     */
    private static Object getParameters(ItemStack stack) throws ReflectiveOperationException {
        Class<?> api = Class.forName("com.atsuishio.superbwarfare.item.misc.FiringParametersItemKt");
        return api.getMethod("getFiringParameters", ItemStack.class).invoke(null, stack);
    }

    private static void setParameters(
            ItemStack stack,
            Class<?> parameterClass,
            BlockPos target,
            int radius,
            boolean depressed
    ) throws ReflectiveOperationException {
        // A fresh parameter object is constructed from the (BlockPos, int, boolean) constructor
        // and stored back, rather than the existing one being modified.
        Object parameters = parameterClass
                .getConstructor(BlockPos.class, int.class, boolean.class)
                .newInstance(target, radius, depressed);
        Class<?> api = Class.forName("com.atsuishio.superbwarfare.item.misc.FiringParametersItemKt");
        api.getMethod("setFiringParameters", ItemStack.class, parameterClass).invoke(null, stack, parameters);
    }
}
