// Stand-in for the Minecraft server (Bukkit API): a stack of items; its meta goes in and out as copies.
package org.bukkit.inventory;

import java.util.Objects;

import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_12_R1.inventory.CraftMetaSkull;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.material.MaterialData;

public class ItemStack implements Cloneable {

    private final Material type;
    private final short data;
    private int amount;
    private ItemMeta meta;

    public ItemStack(Material type) {
        this(type, 1);
    }

    public ItemStack(Material type, int amount) {
        this(type, amount, (short) 0);
    }

    public ItemStack(Material type, int amount, short data) {
        this.type = type;
        this.amount = amount;
        this.data = data;
        this.meta = type == Material.SKULL_ITEM ? new CraftMetaSkull() : new ItemMeta();
    }

    public Material getType() {
        return type;
    }

    public MaterialData getData() {
        return new MaterialData((byte) data);
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public ItemMeta getItemMeta() {
        return meta.clone();
    }

    public void setItemMeta(ItemMeta meta) {
        this.meta = meta.clone();
    }

    /**
     * Compares only type, data value, display name and lore. Bukkit's isSimilar weighs the whole
     * item meta, so items that differ in, say, enchantments count as similar only here.
     */
    public boolean isSimilar(ItemStack other) {
        return other != null && type == other.type && data == other.data
                && Objects.equals(meta.getDisplayName(), other.meta.getDisplayName())
                && Objects.equals(meta.getLore(), other.meta.getLore());
    }

    @Override
    public ItemStack clone() {
        final ItemStack copy = new ItemStack(type, amount, data);
        copy.setItemMeta(meta);
        return copy;
    }

    @Override
    public String toString() {
        return type + " x" + amount + (meta.getDisplayName() == null ? "" : " " + meta.getDisplayName())
                + (meta.getLore() == null ? "" : " " + meta.getLore());
    }
}
