// Stand-in for Minecraft's DefaultedRegistry (1.20.1): maps ids to values and back, with a default entry.
package net.minecraft.core;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public final class DefaultedRegistry<T> {
    private final Map<ResourceLocation, T> byId = new HashMap<>();
    private final Map<T, ResourceLocation> byValue = new HashMap<>();
    private final ResourceLocation defaultId;
    private final Function<T, Holder.Reference<T>> holders;

    public DefaultedRegistry(ResourceLocation defaultId, T defaultValue, Function<T, Holder.Reference<T>> holders) {
        this.defaultId = defaultId;
        this.holders = holders;
        register(defaultId, defaultValue);
    }

    /**
     * A repeated id or value silently replaces the old mapping here, while Minecraft's registry
     * rejects a duplicate.
     */
    public T register(ResourceLocation id, T value) {
        byId.put(id, value);
        byValue.put(value, id);
        holders.apply(value).key = new ResourceKey<>(id);
        return value;
    }

    public ResourceLocation m_7981_(T value) {
        return byValue.getOrDefault(value, defaultId);
    }

    public T m_7745_(ResourceLocation id) {
        return byId.getOrDefault(id, byId.get(defaultId));
    }
}
