/*
 * Pairs an older and a newer Bukkit constant name for each sound, and picks one of them by the
 * server's minor version when playing it to a player or at a location.
 */
package me.valnemex.coronavirus.util;

import javax.annotation.Nonnull;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.entity.Player;

public enum USound {
    ITEM_BREAK("ITEM_BREAK", "ENTITY_ITEM_BREAK"),
    BURP("BURP", "ENTITY_PLAYER_BURP");

    private final String[] names;

    private static final String VERSION = Bukkit.getVersion();
    /**
     * Takes the text between the first and second dots. A version ending "(MC: 1.8)" gives "8)",
     * then 8, so names[0] is used; one ending "(MC: 1.12.2)" gives 12.
     */
    private static final int VERSION_NUM = Integer.parseInt(VERSION.split("\\.")[1].replace(")",""));

    USound(String... names) {
        this.names = names;
    }

    @Nonnull
    public Sound get() {
        return VERSION_NUM < 9 ? Sound.valueOf(names[0]) : Sound.valueOf(names[1]);
    }

    public void play(@Nonnull Player player, float volume, float pitch) {
        player.playSound(player.getLocation(), get(), volume, pitch);
    }

    public void play(@Nonnull Location location, float volume, float pitch) {
        location.getWorld().playSound(location, get(), volume, pitch);
    }
}
