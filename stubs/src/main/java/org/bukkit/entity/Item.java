// Stand-in for the Minecraft server (Bukkit API): an item dropped in the world; it keeps a copy of its stack.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.inventory.ItemStack;

public class Item extends Entity {

    private ItemStack itemStack;

    public Item(ItemStack itemStack, Location location) {
        super(EntityType.DROPPED_ITEM, location);
        setItemStack(itemStack);
    }

    public ItemStack getItemStack() {
        return itemStack;
    }

    public void setItemStack(ItemStack itemStack) {
        this.itemStack = itemStack.clone();
    }
}
