/*
 * Connects the artillery indicator item and the artillery vehicles of an external artillery mod
 * entirely through reflection, looking up each foreign class and method by name when a method
 * runs. The target and trajectory methods read the indicator's firing-parameters object, build a
 * replacement carrying the chosen position, spread and trajectory flag, and write it back before
 * asking the item to apply the target. The firing methods read the indicator's Cannons list of
 * linked entity UUIDs, resolve each one across the server's levels, filter them with isFireable
 * and shoot each one that passes. Reflection failures are logged and returned as false, null or
 * zero.
 */
package dev.dormelin.integration;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class SuperbWarfareIntegration {
    private static final Logger LOGGER = LoggerFactory.getLogger("xaeroartilleryindicator");
    /**
     * These fully qualified names are resolved with Class.forName on each use, so an absent class
     * shows up as ClassNotFoundException, which the callers catch as a
     * ReflectiveOperationException.
     */
    private static final String ARTILLERY_ENTITY = "com.atsuishio.superbwarfare.entity.vehicle.base.ArtilleryEntity";
    private static final String MORTAR_ENTITY = "com.atsuishio.superbwarfare.entity.vehicle.MortarEntity";
    private static final String VEHICLE_ENTITY = "com.atsuishio.superbwarfare.entity.vehicle.base.VehicleEntity";

    private SuperbWarfareIntegration() {
    }

    /**
     * Points the indicator at target while keeping its stored radius and trajectory flag, then
     * calls the item's own setTarget(ItemStack, Player) once the new parameters are on the stack.
     * Any lookup or invocation failure is logged and returns false, and so does a RuntimeException
     * such as a null parameters object or a failed cast.
     */
    public static boolean setTarget(ItemStack indicator, ServerPlayer player, BlockPos target) {
        try {
            Object parameters = getParameters(indicator);
            Class<?> parametersClass = parameters.getClass();
            // Keep the spread and firing type already configured on the indicator.
            int radius = (int) parametersClass.getMethod("radius").invoke(parameters);
            boolean isDepressed = (boolean) parametersClass.getMethod("isDepressed").invoke(parameters);
            setParameters(indicator, parametersClass, target, radius, isDepressed);
            indicator.m_41720_().getClass().getMethod("setTarget", ItemStack.class, Player.class)
                    .invoke(indicator.m_41720_(), indicator, player);
            return true;
        } catch (ReflectiveOperationException | RuntimeException e) {
            LOGGER.error("Unable to set a Superb Warfare artillery target.", e);
            return false;
        }
    }

    /**
     * A failed read is logged and reported as false, the same value as a lofted setting.
     */
    public static boolean isDepressed(ItemStack indicator) {
        try {
            Object parameters = getParameters(indicator);
            return (boolean) parameters.getClass().getMethod("isDepressed").invoke(parameters);
        } catch (ReflectiveOperationException | RuntimeException e) {
            LOGGER.error("Unable to read the Superb Warfare artillery trajectory type.", e);
            return false;
        }
    }

    /**
     * Flips the stored trajectory flag and returns its new value, or null when any step fails.
     * With a non-null currentTarget the position becomes that target and the item's setTarget is
     * invoked; with null the stored position is kept and setTarget is skipped, so only the flag
     * changes. Example: flag false with target (10, 64, -5) writes (10, 64, -5, same radius, true)
     * and returns true.
     */
    public static Boolean toggleTrajectory(ItemStack indicator, ServerPlayer player, BlockPos currentTarget) {
        try {
            Object parameters = getParameters(indicator);
            Class<?> parametersClass = parameters.getClass();
            BlockPos position = currentTarget == null
                    ? (BlockPos) parametersClass.getMethod("pos").invoke(parameters)
                    : currentTarget;
            // Superb Warfare keeps the position, spread, and trajectory together in this
            // object. Keep the spread and flip only the trajectory type.
            int radius = (int) parametersClass.getMethod("radius").invoke(parameters);
            boolean isDepressed = !(boolean) parametersClass.getMethod("isDepressed").invoke(parameters);
            setParameters(indicator, parametersClass, position, radius, isDepressed);
            if (currentTarget != null) {
                indicator.m_41720_().getClass().getMethod("setTarget", ItemStack.class, Player.class)
                        .invoke(indicator.m_41720_(), indicator, player);
            }
            return isDepressed;
        } catch (ReflectiveOperationException | RuntimeException e) {
            LOGGER.error("Unable to change the Superb Warfare artillery trajectory type.", e);
            return null;
        }
    }

    /**
     * Calls the static getFiringParameters(ItemStack) and returns whatever object it yields;
     * callers rely on that object's class exposing pos, radius and isDepressed.
     */
    private static Object getParameters(ItemStack indicator) throws ReflectiveOperationException {
        Class<?> api = Class.forName("com.atsuishio.superbwarfare.item.misc.FiringParametersItemKt");
        return api.getMethod("getFiringParameters", ItemStack.class).invoke(null, indicator);
    }

    /**
     * Builds a fresh parameters instance through its (BlockPos, int, boolean) constructor instead
     * of changing the old one, then stores it with the static setFiringParameters. getMethod
     * matches parameter types exactly, so parametersClass must be that method's declared second
     * parameter type.
     */
    private static void setParameters(ItemStack indicator, Class<?> parametersClass, BlockPos position, int radius,
            boolean isDepressed) throws ReflectiveOperationException {
        Object parameters = parametersClass.getConstructor(BlockPos.class, int.class, boolean.class)
                .newInstance(position, radius, isDepressed);
        Class<?> api = Class.forName("com.atsuishio.superbwarfare.item.misc.FiringParametersItemKt");
        api.getMethod("setFiringParameters", ItemStack.class, parametersClass).invoke(null, indicator, parameters);
    }

    /**
     * Counts only linked units that pass isFireable; a reflection failure yields 0, the same as
     * having none.
     */
    public static int countFireableArtillery(ServerPlayer player, ItemStack indicator) {
        try {
            return getFireableArtillery(player, indicator).size();
        } catch (ReflectiveOperationException e) {
            LOGGER.error("Unable to inspect linked Superb Warfare artillery.", e);
            return 0;
        }
    }

    /**
     * Shoots every currently fireable linked unit and returns how many shots succeeded. Each unit
     * is tried on its own, so an exception thrown inside one unit's methods arrives as
     * InvocationTargetException, is logged, and the loop moves on; three units with one failing
     * return 2.
     */
    public static int fireAvailableArtillery(ServerPlayer player, ItemStack indicator) {
        List<Entity> artillery;
        try {
            artillery = getFireableArtillery(player, indicator);
        } catch (ReflectiveOperationException e) {
            LOGGER.error("Unable to find fireable linked Superb Warfare artillery.", e);
            return 0;
        }

        int fired = 0;
        for (Entity entity : artillery) {
            try {
                BlockPos target = (BlockPos) entity.getClass().getMethod("getTargetPos").invoke(entity);
                // Perform the normal vehicle shot at the center of the targeted block.
                entity.getClass().getMethod("vehicleShoot", LivingEntity.class, String.class, Vec3.class)
                        .invoke(entity, player, "Main", target.m_252807_());
                // Runs only if vehicleShoot did not throw, and the counter rises only after both
                // calls succeed.
                entity.getClass().getMethod("resetTarget", String.class).invoke(entity, "Main");
                fired++;
            } catch (ReflectiveOperationException e) {
                LOGGER.error("Unable to fire linked Superb Warfare artillery {}.", entity.m_20148_(), e);
            }
        }
        return fired;
    }

    /**
     * Returns an empty list when m_41783_ gives null. Otherwise walks the Cannons entries in
     * order, parses each UUID, finds the entity and keeps it only if it is an instance of the
     * artillery class and isFireable accepts it.
     */
    private static List<Entity> getFireableArtillery(ServerPlayer player, ItemStack indicator)
            throws ReflectiveOperationException {
        CompoundTag itemData = indicator.m_41783_();
        if (itemData == null) {
            return List.of();
        }

        Class<?> artilleryClass = Class.forName(ARTILLERY_ENTITY);
        ListTag connections = itemData.m_128437_("Cannons", 10);
        List<Entity> result = new ArrayList<>();
        for (int index = 0; index < connections.size(); index++) {
            UUID uuid;
            try {
                // An entry whose UUID string does not parse is skipped instead of ending the whole
                // scan.
                uuid = UUID.fromString(connections.m_128728_(index).m_128461_("UUID"));
            } catch (IllegalArgumentException ignored) {
                continue;
            }

            Entity entity = findEntity(player, uuid);
            if (entity != null && artilleryClass.isInstance(entity) && isFireable(entity)) {
                result.add(entity);
            }
        }
        return result;
    }

    /**
     * Checks run in a fixed order: a vehicle that is a wreck is rejected, then a unit without Main
     * gun data, then mortars are decided by getIntelligent alone with no ammo check, and any other
     * unit needs an ammo count above zero.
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

        // Intelligent mortars are excluded; other artillery needs loaded ammunition.
        Class<?> mortarClass = Class.forName(MORTAR_ENTITY);
        if (mortarClass.isInstance(entity)) {
            return !(boolean) mortarClass.getMethod("getIntelligent").invoke(entity);
        }

        // ammo is a public field whose value exposes get(); a count of 0 rejects the unit, and 1
        // or more accepts it.
        Field ammoField = gunData.getClass().getField("ammo");
        Object ammo = ammoField.get(gunData);
        Method getAmmo = ammo.getClass().getMethod("get");
        return (int) getAmmo.invoke(ammo) > 0;
    }

    /**
     * Searches each level that m_129785_ yields, in iteration order, and returns the first hit, or
     * null when no level holds the UUID.
     */
    private static Entity findEntity(ServerPlayer player, UUID uuid) {
        for (ServerLevel level : player.m_20194_().m_129785_()) {
            Entity entity = level.m_8791_(uuid);
            if (entity != null) {
                return entity;
            }
        }
        return null;
    }
}
