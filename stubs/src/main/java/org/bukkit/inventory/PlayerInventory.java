// Stand-in for the Minecraft server (Bukkit API): a player's slots, the first of which is the hand, and the helmet.
package org.bukkit.inventory;

import java.util.Arrays;
import java.util.List;

public class PlayerInventory {

    private final ItemStack[] contents = new ItemStack[36];
    private ItemStack helmet;

    public ItemStack[] getContents() {
        return contents;
    }

    public void addItem(ItemStack... items) {
        final List<ItemStack> slots = Arrays.asList(contents);
        for (ItemStack item : items) {
            final ItemStack similar = slots.stream().filter(item::isSimilar).findFirst().orElse(null);
            if (similar == null) {
                contents[slots.indexOf(null)] = item;
            } else {
                similar.setAmount(similar.getAmount() + item.getAmount());
            }
        }
    }

    public ItemStack getHelmet() {
        return helmet;
    }

    public void setHelmet(ItemStack helmet) {
        this.helmet = helmet;
    }
}
