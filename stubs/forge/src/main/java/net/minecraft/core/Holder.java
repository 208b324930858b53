// Stand-in for Minecraft's Holder (1.20.1): a registry entry's reference, bound to its key on registration.
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;

public interface Holder<T> {
    final class Reference<T> implements Holder<T> {
        ResourceKey<T> key;

        public ResourceKey<T> m_205785_() {
            return key;
        }
    }
}
