// Stand-in for the Minecraft server (Bukkit API): how a player interacts.
package org.bukkit.event.block;

public enum Action {
    RIGHT_CLICK_BLOCK
}
