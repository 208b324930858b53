// Stand-in for Minecraft's Item (1.20.1): an item type, known by its registry holder.
package net.minecraft.world.item;

import net.minecraft.core.Holder;

public class Item {
    private final Holder.Reference<Item> holder = new Holder.Reference<>();

    public Holder.Reference<Item> m_204114_() {
        return holder;
    }
}
