/*
 * Loads messages.yml from the plugin data folder, first adding any keys that the bundled default
 * has but the file lacks. It then turns keys into Message or MultiMessage objects. Both types are
 * mutable builders: placeholder calls rewrite their content in place and return the same object,
 * so calls chain until send, broadcast or asString. Colour codes are translated at output time,
 * through Players or Text, not when parsing. init must run before parse or parseMulti, because
 * fileConfiguration stays null until reload.
 */
package me.valnemex.coronavirus.meta;

import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.logging.Level;
import java.util.stream.Collectors;

import javax.annotation.Nonnull;

import me.valnemex.coronavirus.CoronaVirusPlugin;
import me.valnemex.coronavirus.util.Configurations;
import me.valnemex.coronavirus.util.Players;
import me.valnemex.coronavirus.util.Text;

import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

public final class Messages {

    private final CoronaVirusPlugin coronaVirusPlugin;
    private File file;
    private FileConfiguration fileConfiguration;

    public Messages(CoronaVirusPlugin coronaVirusPlugin) {
        this.coronaVirusPlugin = coronaVirusPlugin;
    }

    public void init() {
        file = new File(coronaVirusPlugin.getDataFolder(), "messages.yml");

        Configurations.fromResource(CoronaVirusPlugin.class, "/messages.yml").ifPresent(configuration -> {
            // Keys already in the user's file are left as they are. A failed merge counts as zero
            // changes.
            int changes = Configurations.applyChanges(configuration.getValues(true), file).orElse(0);
            if (changes > 0) {
                coronaVirusPlugin.getLogger().log(Level.INFO, "Your messages.yml has been updated with new values. (" + changes + ")");
            }
        });

        // Loading after applyChanges means newly written defaults are already in the loaded
        // configuration.
        reload();
    }

    public FileConfiguration getConfig() {
        return fileConfiguration;
    }

    public void reload() {
        fileConfiguration = YamlConfiguration.loadConfiguration(file);
    }

    public boolean exists() {
        return file.exists();
    }

    @Nonnull
    public Message parse(String key) {
        Objects.requireNonNull(key, "key");
        // Replaces every %prefix% with the value of the prefix key, and every two-character
        // backslash-n sequence with a real line break.
        return new Message(fileConfiguration.getString(key).replace("%prefix%", fileConfiguration.getString("prefix")).replace("\\n", "\n"));
    }

    @Nonnull
    public MultiMessage parseMulti(String key) {
        Objects.requireNonNull(key, "key");
        // Only %prefix% is substituted in each line; backslash-n sequences are left as written.
        return new MultiMessage(fileConfiguration.getStringList(key).stream().map(s -> s.replace("%prefix%", fileConfiguration.getString("prefix"))).collect(Collectors.toList()));
    }

    public static final class Message {

        private String content;

        public Message(String content) {
            this.content = content;
        }

        public void send(@Nonnull Player player) {
            Players.msg(player, content);
        }

        public void send(@Nonnull CommandSender commandSender) {
            Players.msg(commandSender, content);
        }

        /**
         * Sends the same content to each given player in order. Passing no players sends nothing.
         */
        public void send(Player... players) {
            for (Player player : players) {
                Players.msg(player, content);
            }
        }

        public void broadcast() {
            Players.msgAll(content);
        }

        @Nonnull
        public Message placeholder(@Nonnull Placeholder placeholder) {
            Objects.requireNonNull(placeholder, "placeholder");
            // Mutates this message, so a Message reused after this call keeps the substituted
            // text.
            content = placeholder.replace(content);
            return this;
        }

        @Nonnull
        public Message placeholders(@Nonnull List<Placeholder> placeholders) {
            Objects.requireNonNull(placeholders, "placeholders");
            // Placeholders apply in list order, so a later one also sees text inserted by an
            // earlier one. For example, %a% to %b% followed by %b% to x turns %a% into x.
            placeholders.forEach(placeholder -> content = placeholder.replace(content));
            return this;
        }

        @Nonnull
        public String asString() {
            return content == null ? "" : Text.color(content);
        }
    }

    public static final class MultiMessage {

        private List<String> content;

        public MultiMessage(List<String> content) {
            this.content = content;
        }

        public void send(@Nonnull Player player) {
            Players.msg(player, content);
        }

        public void send(@Nonnull CommandSender commandSender) {
            Players.msg(commandSender, content);
        }

        public void broadcast() {
            Players.msgAll(content);
        }

        @Nonnull
        public MultiMessage placeholder(@Nonnull Placeholder placeholder) {
            Objects.requireNonNull(placeholder, "placeholder");
            content = content.stream().map(placeholder::replace).collect(Collectors.toList());
            return this;
        }

        @Nonnull
        public MultiMessage placeholders(@Nonnull List<Placeholder> placeholders) {
            Objects.requireNonNull(placeholders, "placeholders");
            placeholders.forEach(this::placeholder);
            return this;
        }

        @Nonnull
        public List<String> asList() {
            // Returns the coloured lines, or an empty list when content is null.
            return content == null ? Collections.emptyList() : Text.color(content);
        }

        @Nonnull
        public String asString() {
            // Colours each line and joins the lines with line breaks into one string.
            return content == null ? "" : content.stream().map(Text::color).collect(Collectors.joining("\n"));
        }
    }

    public static final class Placeholder {

        private String identifier;
        private final Object value;

        private Placeholder(String identifier, Object value) {
            this.identifier = identifier;
            this.value = value;
        }

        public void setIdentifier(String identifier) {
            this.identifier = identifier;
        }

        @Nonnull
        public static Placeholder of(@Nonnull String identifier, @Nonnull Object value) {
            return new Placeholder(identifier, value);
        }

        @Nonnull
        private String replace(@Nonnull String input) {
            // Replaces every literal occurrence of the identifier. A null value is written as the
            // text null.
            return input.replace(identifier, Objects.toString(value));
        }
    }
}
