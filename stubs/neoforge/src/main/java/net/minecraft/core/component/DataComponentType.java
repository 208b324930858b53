// Stand-in for Minecraft's DataComponentType (1.21.1): the id of an item stack component and how it is saved as NBT.
package net.minecraft.core.component;

import java.util.function.Function;

import net.minecraft.nbt.CompoundTag;

public final class DataComponentType<T> {
    private final String id;
    private final Function<T, CompoundTag> save;
    private final Function<CompoundTag, T> parse;

    public DataComponentType(String id, Function<T, CompoundTag> save, Function<CompoundTag, T> parse) {
        this.id = id;
        this.save = save;
        this.parse = parse;
    }

    public String id() {
        return id;
    }

    @SuppressWarnings("unchecked")
    public CompoundTag save(Object value) {
        return save.apply((T) value);
    }

    public T parse(CompoundTag tag) {
        return parse.apply(tag);
    }
}
