// Stand-in for the Minecraft server (Bukkit API): text that is not a YAML configuration.
package org.bukkit.configuration;

public class InvalidConfigurationException extends Exception {

    public InvalidConfigurationException(String message) {
        super(message);
    }
}
