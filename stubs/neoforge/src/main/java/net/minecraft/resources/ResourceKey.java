// Stand-in for Minecraft's ResourceKey (1.21.1): the typed key of a registry entry, e.g. a dimension.
package net.minecraft.resources;

/**
 * Keeps no registry name, unlike Minecraft's key, so equal locations make equal keys.
 */
public record ResourceKey<T>(ResourceLocation location) {
}
