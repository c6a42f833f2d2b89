/*
 * Handles the admin command: "save" writes infection data to disk, "reload" reloads the config and
 * messages and restarts the timer, and "mask <player> <amount>" gives masks. Senders without
 * coronavirus.admin get only a no-permission message. Any other input, including no arguments or a
 * mask call with the wrong argument count, falls through to the usage message. Each branch returns
 * true, so Bukkit never prints its own usage text.
 */
package me.valnemex.coronavirus.command;

import me.valnemex.coronavirus.CoronaVirusPlugin;
import me.valnemex.coronavirus.meta.Messages;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class CoronavirusCommand implements CommandExecutor {

    private final CoronaVirusPlugin coronaVirusPlugin;

    public CoronavirusCommand(CoronaVirusPlugin coronaVirusPlugin) {
        this.coronaVirusPlugin = coronaVirusPlugin;
    }

    @Override
    public boolean onCommand(CommandSender commandSender, Command command, String label, String[] args) {
        if (!commandSender.hasPermission("coronavirus.admin")) {
            coronaVirusPlugin.getMessages().parse("messages.no-permission").send(commandSender);
            return true;
        }

        if (args.length == 0) {
            coronaVirusPlugin.getMessages().parse("messages.command-args").send(commandSender);
            return true;
        }

        // Subcommand names are matched case-insensitively.
        if (args[0].equalsIgnoreCase("save")) {
            coronaVirusPlugin.saveInfectedConfig();
            coronaVirusPlugin.getMessages().parse("messages.data-saved").send(commandSender);
            return true;
        }

        if (args[0].equalsIgnoreCase("reload")) {
            coronaVirusPlugin.reload();
            // The timer's period is read from config only when it is scheduled, so it has to be
            // rescheduled for a changed infect-interval to take effect.
            coronaVirusPlugin.setupTask();
            coronaVirusPlugin.getMessages().parse("messages.reloaded").send(commandSender);
            return true;
        }

        if (args[0].equalsIgnoreCase("mask")) {
            // Only exactly three arguments are accepted here; "mask" with any other count drops
            // through to the usage message.
            if (args.length == 3) {
                final Player target = Bukkit.getPlayer(args[1]);
                if (target == null) {
                    coronaVirusPlugin.getMessages().parse("messages.player-not-online").send(commandSender);
                    return true;
                }

                try {
                    // A non-numeric amount gives the invalid-number message; zero or a negative
                    // amount skips the loop but still sends mask-given with that number.
                    final int amount = Integer.parseInt(args[2]);
                    for (int i = 0; i < amount; i++) {
                        // A fresh mask stack is built on each pass, each starting at three uses.
                        target.getInventory().addItem(coronaVirusPlugin.getVirusInfector().newMask());
                    }
                    coronaVirusPlugin.getMessages().parse("messages.mask-given")
                            .placeholder(Messages.Placeholder.of("%player%", target.getName()))
                            .placeholder(Messages.Placeholder.of("%amount%", amount))
                            .send(commandSender);
                    return true;
                } catch (NumberFormatException exception) {
                    coronaVirusPlugin.getMessages().parse("messages.invalid-number").send(commandSender);
                    return true;
                }
            }
        }

        coronaVirusPlugin.getMessages().parse("messages.command-args").send(commandSender);
        return true;
    }
}
