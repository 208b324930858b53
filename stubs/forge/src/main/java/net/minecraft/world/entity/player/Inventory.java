// Stand-in for Minecraft's Inventory (1.20.1): the player's 36 main slots; add fills matching stacks, then empty slots.
package net.minecraft.world.entity.player;

import java.util.Arrays;

import net.minecraft.world.item.ItemStack;

public class Inventory {
    /**
     * Every item stacks to 64 here; the game uses each item's own maximum.
     */
    private static final int MAX_STACK = 64;
    private final ItemStack[] items = new ItemStack[36];

    public Inventory() {
        Arrays.fill(items, ItemStack.f_41583_);
    }

    public int m_6643_() {
        return items.length;
    }

    public ItemStack m_8020_(int slot) {
        return items[slot];
    }

    public void m_6596_() {
    }

    public boolean m_36054_(ItemStack stack) {
        for (int i = 0; i < items.length && !stack.m_41619_(); i++) {
            if (!items[i].m_41619_() && items[i].isSameItemSameTags(stack)) {
                items[i].grow(stack.m_41620_(MAX_STACK - items[i].getCount()).getCount());
            }
        }
        for (int i = 0; i < items.length && !stack.m_41619_(); i++) {
            if (items[i].m_41619_()) {
                items[i] = stack.m_41620_(MAX_STACK);
            }
        }
        return stack.m_41619_();
    }
}
