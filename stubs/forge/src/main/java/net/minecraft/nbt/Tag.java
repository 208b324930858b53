// Stand-in for Minecraft's NBT Tag (1.20.1): a value that copies itself deeply.
package net.minecraft.nbt;

public interface Tag {
    Tag m_6426_();
}
