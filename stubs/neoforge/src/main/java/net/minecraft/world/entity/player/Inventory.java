// Stand-in for Minecraft's Inventory (1.21.1): the 36 main slots; add fills matching stacks, then empty slots.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.world.item.ItemStack;

public class Inventory {
    private final List<ItemStack> items = new ArrayList<>(Collections.nCopies(36, ItemStack.EMPTY));

    public int getContainerSize() {
        return items.size();
    }

    public ItemStack getItem(int slot) {
        return items.get(slot);
    }

    /** Nothing here watches the inventory for changes. */
    public void setChanged() {
    }

    /** Moves as much of the stack as fits; true when all of it did. */
    public boolean add(ItemStack stack) {
        // Fills from slot 0 on; Minecraft's add first tries the selected hotbar slot and the
        // offhand.
        for (ItemStack slot : items) {
            if (!slot.isEmpty() && ItemStack.isSameItemSameComponents(slot, stack)) {
                slot.grow(stack.split(slot.getMaxStackSize() - slot.getCount()).getCount());
            }
        }
        for (int i = 0; i < items.size() && !stack.isEmpty(); i++) {
            if (items.get(i).isEmpty()) {
                items.set(i, stack.split(stack.getMaxStackSize()));
            }
        }
        return stack.isEmpty();
    }
}
