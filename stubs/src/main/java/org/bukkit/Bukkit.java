// Stand-in for the Minecraft server: Bukkit's static entry point, handing on to the one running server.
package org.bukkit;

import java.util.Collection;

import org.bukkit.craftbukkit.v1_12_R1.CraftServer;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public final class Bukkit {

    private static CraftServer server;

    private Bukkit() {
    }

    public static void setServer(CraftServer server) {
        Bukkit.server = server;
    }

    public static CraftServer getServer() {
        return server;
    }

    /**
     * Gives one fixed text in this stub, unlike Bukkit, which reports the running server's
     * version; USound therefore always reads 12.
     */
    public static String getVersion() {
        return "git-Stand-in (MC: 1.12.2)";
    }

    public static PluginManager getPluginManager() {
        return server.pluginManager;
    }

    public static BukkitScheduler getScheduler() {
        return server.scheduler;
    }

    public static Collection<? extends Player> getOnlinePlayers() {
        return server.players;
    }

    public static Player getPlayer(String name) {
        for (Player player : server.players) {
            if (player.getName().equalsIgnoreCase(name)) {
                return player;
            }
        }
        return null;
    }

    public static void broadcastMessage(String message) {
        server.players.forEach(player -> player.sendMessage(message));
        server.sendMessage(message);
    }
}
