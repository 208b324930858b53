// Stand-in for Minecraft's DataComponents (1.21.1): the two components 001 uses (a custom name is saved as its text).
package net.minecraft.core.component;

import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.component.CustomData;

public final class DataComponents {
    public static final DataComponentType<CustomData> CUSTOM_DATA =
            new DataComponentType<>("minecraft:custom_data", CustomData::copyTag, CustomData::of);
    /**
     * Only the resolved string is kept, so translations and styles are lost, unlike the game.
     */
    public static final DataComponentType<Component> CUSTOM_NAME = new DataComponentType<>("minecraft:custom_name", name -> {
        CompoundTag tag = new CompoundTag();
        tag.putString("text", name.getString());
        return tag;
    }, tag -> Component.literal(tag.getString("text")));
    public static final List<DataComponentType<?>> ALL = List.of(CUSTOM_DATA, CUSTOM_NAME);

    private DataComponents() {
    }
}
