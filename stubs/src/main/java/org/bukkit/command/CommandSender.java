// Stand-in for the Minecraft server (Bukkit API): the console or an entity, who can be sent messages.
package org.bukkit.command;

public interface CommandSender {

    void sendMessage(String message);

    boolean hasPermission(String permission);

    String getName();
}
