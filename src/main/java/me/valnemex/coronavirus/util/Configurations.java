/*
 * Reads YAML from a classpath resource and merges missing keys into a YAML file on disk.
 * fromResource supplies the defaults. applyChanges writes any default keys the file lacks and
 * reports how many it added, leaving keys already present unchanged.
 */
package me.valnemex.coronavirus.util;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.Optional;
import java.util.OptionalInt;
import java.util.Scanner;

import javax.annotation.Nonnull;

import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public final class Configurations {

    private Configurations() {
        throw new UnsupportedOperationException("This class cannot be instantiated");
    }

    @Nonnull
    private static String contentFromInputStream(@Nonnull InputStream in) {
        // The \A delimiter matches only at the start of input, so next returns the whole stream as
        // one string.
        return new Scanner(in).useDelimiter("\\A").next();
    }

    @Nonnull
    public static Optional<FileConfiguration> fromResource(Class clazz, String file) {
        FileConfiguration fileConfiguration = new YamlConfiguration();

        try {
            fileConfiguration.loadFromString(contentFromInputStream(clazz.getResourceAsStream(file)));
        } catch (InvalidConfigurationException exception) {
            return Optional.empty();
        }
        return Optional.of(fileConfiguration);
    }

    @Nonnull
    public static OptionalInt applyChanges(@Nonnull Map<String, Object> properties, @Nonnull File file) {
        if (properties.isEmpty()) {
            // An empty map returns zero without reading or writing the file.
            return OptionalInt.of(0);
        }

        FileConfiguration fileConfiguration = YamlConfiguration.loadConfiguration(file);

        try {
            // Loading again with load lets a read or parse error reach the catch. That returns an
            // empty result before anything is saved.
            fileConfiguration.load(file);
        } catch (IOException | InvalidConfigurationException exception) {
            return OptionalInt.empty();
        }

        int changes = 0;
        for (Map.Entry<String, Object> property : properties.entrySet()) {
            String key = property.getKey();
            Object value = property.getValue();

            // Keys the file already has are skipped, so values the user set are kept.
            if (fileConfiguration.contains(key)) {
                continue;
            }

            changes = key.contains("\\.") ? changes + (int) key.codePoints().filter(ch -> ch == '.').count() : changes + 1;
            fileConfiguration.set(key, value);
        }

        try {
            fileConfiguration.save(file);
        } catch (IOException exception) {
            // A failed save reports zero changes.
            return OptionalInt.of(0);
        }

        return OptionalInt.of(changes);
    }
}
