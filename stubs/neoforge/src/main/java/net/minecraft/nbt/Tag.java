// Stand-in for Minecraft's NBT Tag (1.21.1): a value of a type id that copies itself.
package net.minecraft.nbt;

public interface Tag {
    byte TAG_COMPOUND = 10;

    byte getId();

    Tag copy();
}
