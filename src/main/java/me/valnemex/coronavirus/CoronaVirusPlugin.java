/*
 * Runs the plugin's lifecycle and its periodic infection loop. On enable it writes the default
 * files, loads the messages, merges new config keys and registers the command and listeners. It
 * then loads infected.yml into memory, builds the VirusInfector, checks each online player and
 * starts the repeating task. The in-memory infected configuration is the state that VirusInfector
 * reads and changes, and saveInfectedConfig writes it to disk. The infector must exist before
 * checkInfected and the timer run, because both call into it.
 */
package me.valnemex.coronavirus;

import java.io.File;
import java.util.List;
import java.util.concurrent.ThreadLocalRandom;
import java.util.logging.Level;

import javax.annotation.Nonnull;

import lombok.SneakyThrows;
import me.valnemex.coronavirus.command.CoronavirusCommand;
import me.valnemex.coronavirus.infector.VirusInfector;
import me.valnemex.coronavirus.listener.PlayerListener;
import me.valnemex.coronavirus.listener.WorldListener;
import me.valnemex.coronavirus.meta.Messages;
import me.valnemex.coronavirus.util.Configurations;
import com.eatthepath.uuid.FastUUID;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitTask;

public class CoronaVirusPlugin extends JavaPlugin {

    /**
     * Shared placeholder for the message prefix; reload() passes the parsed "prefix" message to
     * setIdentifier, so the literal given here is changed on every reload.
     */
    public static final Messages.Placeholder PREFIX_PLACEHOLDER = Messages.Placeholder.of("%prefix%", "&4[COVID-19]");

    private VirusInfector virusInfector;

    /**
     * Handle of the repeating infection timer, kept so setupTask and onDisable can cancel it.
     */
    private BukkitTask infection;

    private File infected;
    /**
     * In-memory form of infected.yml, holding one "infected.<uuid>" section per infected player;
     * it is null until reloadInfectedConfig has run.
     */
    private FileConfiguration infectedConfiguration;

    private Messages messages;

    @Override
    public void onEnable() {
        saveDefaultConfig();

        this.infected = new File(this.getDataFolder(), "infected.yml");
        if (!infected.exists()) {
            // With replace set to false, the bundled default is copied only on first run, so
            // existing infection data is never overwritten.
            this.saveResource("infected.yml", false);
        }
        this.messages = new Messages(this);
        messages.init();

        // Must come after messages.init(), since reload() calls messages.reload() and
        // messages.parse().
        reload();

        this.getCommand("coronavirus").setExecutor(new CoronavirusCommand(this));
        Bukkit.getPluginManager().registerEvents(new PlayerListener(this), this);
        Bukkit.getPluginManager().registerEvents(new WorldListener(), this);

        // Loaded before the infector is built and before checkInfected, both of which read it
        // through getInfectedConfig.
        this.reloadInfectedConfig();

        this.virusInfector = new VirusInfector(this);

        Bukkit.getOnlinePlayers().forEach(this::checkInfected);
        setupTask();
    }

    @Override
    public void onDisable() {
        saveConfig();

        // Guards against a disable that happens before onEnable reached reloadInfectedConfig.
        if (infectedConfiguration != null) {
            saveInfectedConfig();
        }

        if (infection != null) {
            infection.cancel();
        }
    }

    public void setupTask() {
        // Cancelling the old timer first keeps a reload from leaving two infection loops running.
        if (infection != null) {
            infection.cancel();
        }

        // The config value is in seconds and is converted to ticks (20 per second), with a floor
        // of 20 ticks; for example, an interval of 30 gives 600 ticks, and 0 or a missing key
        // gives 20.
        infection = Bukkit.getScheduler().runTaskTimer(this,
                () -> {
                    // The cast to List is needed for the indexed random pick below.
                    List<? extends Player> players = (List<? extends Player>) Bukkit.getOnlinePlayers();
                    int size = players.size();
                    if (size == 0) {
                        return;
                    }
                    // One random online player gets an infection attempt per tick, and infect may
                    // still decline it (creative mode, already infected or a mask save).
                    Player random = players.get(ThreadLocalRandom.current().nextInt(size));
                    virusInfector.infect(random);

                    // Runs after the attempt: each online player whose infect-duration has passed
                    // is cured, while a player infected just now still has time left whenever the
                    // duration is positive.
                    players.forEach(virusInfector::disinfectIfPossible);
                },
                Math.max(20L, getConfig().getLong("settings.infect-interval") * 20L),
                Math.max(20L, getConfig().getLong("settings.infect-interval") * 20L)
        );
    }

    @Nonnull
    public FileConfiguration getInfectedConfig() {
        return infectedConfiguration;
    }

    public void reloadInfectedConfig() {
        infectedConfiguration = YamlConfiguration.loadConfiguration(infected);
    }

    @SneakyThrows
    public void saveInfectedConfig() {
        // SneakyThrows lets an IOException from save escape without a throws clause.
        infectedConfiguration.save(infected);
    }

    /**
     * Used for online players at enable: an infected player with time left gets a reminder, an
     * infected player whose time has run out is cured, and anyone else is left alone.
     */
    public void checkInfected(Player player) {
        String id = FastUUID.toString(player.getUniqueId());
        boolean infected = virusInfector.isInfected(id);
        if (infected && virusInfector.hasRemainingTime(id)) {
            getMessages().parse("messages.login-still-infected").send(player);
        } else {
            if (infected) {
                virusInfector.disinfectIfPossible(id, player);
            }
        }
    }

    /**
     * The order matters: the files are made to exist, missing defaults are merged into config.yml
     * on disk, and then reloadConfig reads the merged file so the new keys are seen in memory.
     */
    public void reload() {
        createConfigurations();
        messages.reload();

        applyConfigChanges();
        reloadConfig();
        saveConfig();

        PREFIX_PLACEHOLDER.setIdentifier(messages.parse("prefix").asString());
    }

    private void createConfigurations() {
        saveDefaultConfig();
        if (!messages.exists()) {
            createMessages();
        }
    }

    private void createMessages() {
        this.saveResource("messages.yml", false);
    }

    private void applyConfigChanges() {
        // Compares every nested key of the bundled config.yml against the data-folder copy; an
        // empty result from applyChanges counts as zero changes and logs nothing.
        Configurations.fromResource(CoronaVirusPlugin.class, "/config.yml").ifPresent(fileConfiguration -> {
            final int changes = Configurations.applyChanges(fileConfiguration.getValues(true),
                    new File(getDataFolder(), "config.yml"))
                    .orElse(0);
            if (changes > 0) {
                getLogger().log(Level.INFO, "Your config.yml has been updated with new values. (" + changes + ")");
            }
        });
    }

    public VirusInfector getVirusInfector() {
        return virusInfector;
    }

    public Messages getMessages() {
        return messages;
    }
}
