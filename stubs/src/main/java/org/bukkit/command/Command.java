// Stand-in for the Minecraft server (Bukkit API): a command, as handed to its executor.
package org.bukkit.command;

public class Command {
}
