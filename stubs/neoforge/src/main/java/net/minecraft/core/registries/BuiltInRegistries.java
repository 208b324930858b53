// Stand-in for Minecraft's BuiltInRegistries (1.21.1): the item and entity type registries.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;

public final class BuiltInRegistries {
    public static final Registry<Item> ITEM = new Registry<>("minecraft:air");
    public static final Registry<EntityType> ENTITY_TYPE = new Registry<>(null);

    private BuiltInRegistries() {
    }
}
