/*
 * Message and iteration helpers over the online players. Each msg variant drops null and empty
 * strings, translates colour codes with Text.color, and sends each remaining string as its own
 * message. Strings go to one recipient, or with msgAll to a server-wide broadcast.
 */
package me.valnemex.coronavirus.util;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.function.Consumer;
import java.util.function.Predicate;

import javax.annotation.Nonnull;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public final class Players {

    private Players() {
        throw new UnsupportedOperationException("This class cannot be instantiated");
    }

    //-----------------------------------------------Utility-----------------------------------------------//

    public static void forEach(@Nonnull Consumer<Player> players) {
        // Visits every online player.
        Bukkit.getOnlinePlayers().forEach(players);
    }

    public static void forEach(@Nonnull Predicate<Player> predicate, @Nonnull Consumer<Player> players) {
        // Only players matching the predicate are passed to the consumer.
        Bukkit.getOnlinePlayers().stream().filter(predicate).forEach(players);
    }

    /**
     * An argument whose static type is Player picks these Player overloads over the CommandSender
     * ones.
     */
    public static void msg(Player player, String... message) {
        Arrays.stream(message).filter(Objects::nonNull).filter(s -> !s.isEmpty()).map(Text::color).forEach(player::sendMessage);
    }

    public static void msg(CommandSender commandSender, String... message) {
        Arrays.stream(message).filter(Objects::nonNull).filter(s -> !s.isEmpty()).map(Text::color).forEach(commandSender::sendMessage);
    }

    public static void msgAll(String... message) {
        // Each string is a separate broadcast, so three strings give three chat lines.
        Arrays.stream(message).filter(Objects::nonNull).filter(s -> !s.isEmpty()).map(Text::color).forEach(Bukkit::broadcastMessage);
    }

    public static void msg(Player player, List<String> messages) {
        messages.stream().filter(Objects::nonNull).filter(s -> !s.isEmpty()).map(Text::color).forEach(player::sendMessage);
    }

    public static void msg(CommandSender commandSender, List<String> messages) {
        messages.stream().filter(Objects::nonNull).filter(s -> !s.isEmpty()).map(Text::color).forEach(commandSender::sendMessage);
    }

    public static void msgAll(List<String> messages) {
        messages.stream().filter(Objects::nonNull).filter(s -> !s.isEmpty()).map(Text::color).forEach(Bukkit::broadcastMessage);
    }
}
