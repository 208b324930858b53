// Stand-in for Minecraft's Items (1.21.1): the vanilla items that are used here.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;

public final class Items {
    public static final Item AIR = BuiltInRegistries.ITEM.register("minecraft:air", new Item("Air", 64));
    public static final Item PAPER = BuiltInRegistries.ITEM.register("minecraft:paper", new Item("Paper", 64));
    public static final Item STONE = BuiltInRegistries.ITEM.register("minecraft:stone", new Item("Stone", 64));

    private Items() {
    }
}
