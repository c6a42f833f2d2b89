// Stand-in for the Minecraft server (Bukkit API): a YAML configuration.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;

import org.bukkit.configuration.InvalidConfigurationException;

public class YamlConfiguration extends FileConfiguration {

    public static YamlConfiguration loadConfiguration(File file) {
        final YamlConfiguration configuration = new YamlConfiguration();
        try {
            configuration.load(file);
        } catch (IOException | InvalidConfigurationException exception) {
            if (file.exists()) {
                // Errors go to stderr here, not Bukkit's server logger.
                System.err.println("Cannot load " + file + ": " + exception.getMessage());
            }
        }
        return configuration;
    }
}
