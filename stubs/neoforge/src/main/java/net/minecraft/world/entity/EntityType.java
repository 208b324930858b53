// Stand-in for Minecraft's EntityType (1.21.1): a kind of entity and its name.
package net.minecraft.world.entity;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;

public final class EntityType {
    public static final EntityType PLAYER = BuiltInRegistries.ENTITY_TYPE.register("minecraft:player", new EntityType("Player"));
    private final String name;

    public EntityType(String name) {
        this.name = name;
    }

    public Component getDescription() {
        // Literal, where Minecraft gives a translatable name.
        return Component.literal(name);
    }
}
