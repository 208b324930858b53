// Stand-in for Minecraft's BuiltInRegistries (1.20.1): the item registry, defaulting to air.
package net.minecraft.core.registries;

import net.minecraft.core.DefaultedRegistry;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

public final class BuiltInRegistries {
    public static final DefaultedRegistry<Item> f_257033_ =
            new DefaultedRegistry<>(new ResourceLocation("minecraft", "air"), new Item(), Item::m_204114_);
}
