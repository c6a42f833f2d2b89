// Stand-in for the Minecraft server (Bukkit API): the kinds of entity that the plug-in and the console meet.
package org.bukkit.entity;

public enum EntityType {
    PLAYER,
    BAT,
    FOX,
    CHICKEN,
    EGG,
    DROPPED_ITEM
}
