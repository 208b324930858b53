// Stand-in for Minecraft's HolderLookup (1.21.1): the registries that stacks are saved and parsed with (here the built-in ones).
package net.minecraft.core;

public interface HolderLookup {
    interface Provider {
    }
}
