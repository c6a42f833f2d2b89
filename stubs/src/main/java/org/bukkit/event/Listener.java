// Stand-in for the Minecraft server (Bukkit API): a class whose @EventHandler methods hear events.
package org.bukkit.event;

public interface Listener {
}
