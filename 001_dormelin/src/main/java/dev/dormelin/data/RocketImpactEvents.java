/*
 * Clears a player's saved target when a matching projectile lands near it. Only server-side
 * impacts count, and projectiles are filtered by entity type namespace and path. Each player in
 * that level is checked against the impact point within a 32-block horizontal radius. Players who
 * qualify have their target cleared and are sent fresh state.
 */
package dev.dormelin.data;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.ProjectileImpactEvent;
import net.neoforged.neoforge.network.PacketDistributor;

@EventBusSubscriber(modid = "xaerotargetdesignator")
public final class RocketImpactEvents {
    private static final double TARGET_IMPACT_RADIUS = 32.0D;

    private RocketImpactEvents() {
    }

    @SubscribeEvent
    public static void onRocketImpact(ProjectileImpactEvent event) {
        Projectile projectile = event.getProjectile();
        // Client-side impacts are ignored, because the stored target data lives on the server.
        if (!(projectile.level() instanceof ServerLevel level)) {
            return;
        }

        ResourceLocation entityId = BuiltInRegistries.ENTITY_TYPE.getKey(projectile.getType());
        if (!"projectexplosive".equals(entityId.getNamespace())) {
            return;
        }
        String entityPath = entityId.getPath();
        // The path must contain "icbm", "missile" or "rocket" as a substring, so a path such as
        // "small_rocket" matches too.
        if (!entityPath.contains("icbm") && !entityPath.contains("missile") && !entityPath.contains("rocket")) {
            return;
        }

        String dimension = level.dimension().location().toString();
        Vec3 impact = event.getRayTraceResult().getLocation();
        Entity owner = projectile.getOwner();

        // Only players in the impact's level are checked, and targetIsNear also requires the saved
        // dimension to match.
        for (ServerPlayer player : level.players()) {
            if (!DesignatorData.targetIsNear(player, dimension, impact, TARGET_IMPACT_RADIUS)) {
                continue;
            }

            // Keep the target when the projectile was fired by a different player.
            if (owner != null && owner != player && owner instanceof ServerPlayer) {
                continue;
            }

            // A projectile with no owner, a non-player owner or this player as owner counts as
            // hitting the target.
            DesignatorData.clearTarget(player);
            PacketDistributor.sendToPlayer(player, DesignatorData.createState(player));
        }
    }
}
