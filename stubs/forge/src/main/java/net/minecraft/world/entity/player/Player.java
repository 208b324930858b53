// Stand-in for Minecraft's Player (1.20.1): inventory, dropping items and on-screen messages.
package net.minecraft.world.entity.player;

import java.util.UUID;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

public class Player extends LivingEntity {
    private final Inventory inventory;

    public Player(UUID uuid, Inventory inventory) {
        super(uuid, "Player");
        this.inventory = inventory;
    }

    public Inventory m_150109_() {
        return inventory;
    }

    public void m_5661_(Component message, boolean actionBar) {
        System.out.println((actionBar ? "[action bar] " : "[chat] ") + message.getString());
    }

    /**
     * Only prints the drop; the game spawns an item entity. randomly is ignored.
     */
    public void m_36176_(ItemStack stack, boolean randomly) {
        System.out.println("[dropped] " + BuiltInRegistries.f_257033_.m_7981_(stack.m_41720_()) + " x" + stack.getCount()
                + " at " + m_20183_().m_123341_() + ", " + m_20183_().m_123342_() + ", " + m_20183_().m_123343_());
    }
}
