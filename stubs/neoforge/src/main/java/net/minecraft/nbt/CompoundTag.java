// Stand-in for Minecraft's CompoundTag (1.21.1): named tags; numbers, strings and int arrays kept as typed values.
package net.minecraft.nbt;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

public class CompoundTag implements Tag {
    private final Map<String, Tag> tags = new LinkedHashMap<>();

    @Override
    public byte getId() {
        return TAG_COMPOUND;
    }

    @Override
    public CompoundTag copy() {
        CompoundTag copy = new CompoundTag();
        tags.forEach((key, tag) -> copy.tags.put(key, tag.copy()));
        return copy;
    }

    public boolean isEmpty() {
        return tags.isEmpty();
    }

    public boolean contains(String key) {
        return tags.containsKey(key);
    }

    /**
     * Unlike the game, type 99 matches no numeric tag here, because only the exact type id counts.
     */
    public boolean contains(String key, int type) {
        return tags.containsKey(key) && tags.get(key).getId() == type;
    }

    /**
     * A null tag is stored as given, unlike the game, which rejects a null value.
     */
    public Tag put(String key, Tag tag) {
        return tags.put(key, tag);
    }

    public void remove(String key) {
        tags.remove(key);
    }

    public void putBoolean(String key, boolean value) {
        tags.put(key, new Value((byte) 1, (byte) (value ? 1 : 0)));
    }

    public void putInt(String key, int value) {
        tags.put(key, new Value((byte) 3, value));
    }

    public void putLong(String key, long value) {
        tags.put(key, new Value((byte) 4, value));
    }

    public void putString(String key, String value) {
        tags.put(key, new Value((byte) 8, value));
    }

    public void putIntArray(String key, int[] value) {
        // The array is cloned here, unlike the game's int array tag, which keeps the caller's
        // array.
        tags.put(key, new Value((byte) 11, value.clone()));
    }

    private Number number(String key) {
        return tags.get(key) instanceof Value value && value.value instanceof Number number ? number : 0;
    }

    public boolean getBoolean(String key) {
        return number(key).byteValue() != 0;
    }

    public int getInt(String key) {
        return number(key).intValue();
    }

    public long getLong(String key) {
        return number(key).longValue();
    }

    public String getString(String key) {
        return tags.get(key) instanceof Value value && value.value instanceof String text ? text : "";
    }

    public CompoundTag getCompound(String key) {
        return tags.get(key) instanceof CompoundTag compound ? compound : new CompoundTag();
    }

    /** The list under the key when its elements are of the given type (an empty list also counts), else a new empty list. */
    public ListTag getList(String key, int type) {
        return tags.get(key) instanceof ListTag list && (list.isEmpty() || list.get(0).getId() == type) ? list : new ListTag();
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof CompoundTag compound && compound.tags.equals(tags);
    }

    @Override
    public int hashCode() {
        return tags.hashCode();
    }

    @Override
    public String toString() {
        StringBuilder text = new StringBuilder("{");
        tags.forEach((key, tag) -> text.append(text.length() > 1 ? "," : "").append(key).append(':').append(tag));
        return text.append('}').toString();
    }

    private record Value(byte id, Object value) implements Tag {
        @Override
        public byte getId() {
            return id;
        }

        @Override
        public Tag copy() {
            return value instanceof int[] array ? new Value(id, array.clone()) : this;
        }

        @Override
        public boolean equals(Object other) {
            return other instanceof Value tag && tag.id == id && Objects.deepEquals(tag.value, value);
        }

        @Override
        public int hashCode() {
            return id;
        }

        @Override
        public String toString() {
            return switch (id) {
                case 1 -> value + "b";
                case 4 -> value + "L";
                // Quotes and backslashes inside the string are not escaped here, unlike the game's
                // SNBT output.
                case 8 -> '"' + (String) value + '"';
                case 11 -> "[I;" + Arrays.toString((int[]) value).replaceAll("[\\[\\] ]", "") + "]";
                default -> String.valueOf(value);
            };
        }
    }
}
