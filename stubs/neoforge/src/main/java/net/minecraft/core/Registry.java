// Stand-in for Minecraft's Registry (1.21.1): maps ids to entries and back; unknown ids give the default entry, if any.
package net.minecraft.core;

import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public class Registry<T> {
    private final Map<ResourceLocation, T> byId = new HashMap<>();
    private final Map<T, ResourceLocation> byValue = new IdentityHashMap<>();
    private final ResourceLocation defaultId;

    public Registry(String defaultId) {
        this.defaultId = defaultId == null ? null : ResourceLocation.tryParse(defaultId);
    }

    public <V extends T> V register(String id, V value) {
        ResourceLocation key = ResourceLocation.tryParse(id);
        // A duplicate id silently replaces the entry here, while the game's registry rejects
        // duplicates.
        byId.put(key, value);
        byValue.put(value, key);
        return value;
    }

    public ResourceLocation getKey(T value) {
        return byValue.getOrDefault(value, defaultId);
    }

    public T get(ResourceLocation id) {
        return byId.containsKey(id) ? byId.get(id) : byId.get(defaultId);
    }
}
