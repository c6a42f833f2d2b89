// Stand-in for the Minecraft server (Bukkit API): a player's game mode.
package org.bukkit;

public enum GameMode {
    SURVIVAL,
    CREATIVE
}
