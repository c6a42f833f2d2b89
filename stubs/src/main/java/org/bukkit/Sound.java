// Stand-in for the Minecraft server (Bukkit API): the 1.12 sounds that the plug-in plays.
package org.bukkit;

public enum Sound {
    ENTITY_ITEM_BREAK,
    ENTITY_PLAYER_BURP
}
