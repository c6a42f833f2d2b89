// Stand-in for the Minecraft server (Bukkit API): the order in which handlers hear an event, first to last.
package org.bukkit.event;

public enum EventPriority {
    NORMAL,
    HIGHEST
}
