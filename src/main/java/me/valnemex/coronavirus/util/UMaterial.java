/*
 * Maps a few item types to the Material name of the running server, picking the older or newer
 * name by the server's minor version. It also builds one-item stacks, with the legacy data value
 * on older servers.
 */
package me.valnemex.coronavirus.util;

import javax.annotation.Nonnull;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

public enum UMaterial {
    BEEF(0, "RAW_BEEF", "BEEF"),
    CHICKEN(0, "RAW_CHICKEN", "CHICKEN"),
    PORKCHOP(0, "PORK", "PORKCHOP"),
    RABBIT(0, "RABBIT", "RABBIT"),
    SKULL_ITEM(3, "SKULL_ITEM", "PLAYER_HEAD");

    private final int data;
    private final String[] names;

    private static final String VERSION = Bukkit.getVersion();
    /**
     * Takes the second dot-separated piece of the version string and strips a closing parenthesis
     * from it. That number decides which name is used.
     */
    private static final int VERSION_NUM = Integer.parseInt(VERSION.split("\\.")[1].replace(")",""));
    private static final UMaterial[] VALUES = values();

    UMaterial(int data, String... names) {
        this.data = data;
        this.names = names;
    }

    @Nonnull
    public Material get() {
        // Below 13 the first name is used, otherwise the second; for example PORK versus PORKCHOP.
        return VERSION_NUM < 13 ? Material.valueOf(names[0]) : Material.valueOf(names[1]);
    }

    @Nonnull
    public ItemStack toItemStack() {
        Material material = get();
        return of(material, data);
    }

    public static ItemStack of(Material material, int data) {
        // The data value is applied only below 13, as the short damage argument.
        return VERSION_NUM < 13 ? new ItemStack(material, 1, (short) data) : new ItemStack(material, 1);
    }
}
