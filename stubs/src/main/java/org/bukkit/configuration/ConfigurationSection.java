// Stand-in for the Minecraft server (Bukkit API): a section of a configuration, read and written by dotted paths.
package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings("unchecked")
public class ConfigurationSection {

    protected Map<String, Object> map;

    public ConfigurationSection(Map<String, Object> map) {
        this.map = map;
    }

    private Object get(String path) {
        Object value = map;
        for (String key : path.split("\\.")) {
            if (!(value instanceof Map)) {
                return null;
            }
            value = ((Map<String, Object>) value).get(key);
        }
        return value;
    }

    public boolean contains(String path) {
        return get(path) != null;
    }

    public String getString(String path) {
        final Object value = get(path);
        return value == null ? null : value.toString();
    }

    public long getLong(String path) {
        final Object value = get(path);
        return value instanceof Number ? ((Number) value).longValue() : 0L;
    }

    public List<String> getStringList(String path) {
        final List<String> list = new ArrayList<>();
        final Object value = get(path);
        // In this stub every item, nulls and nested maps included, becomes text through
        // String.valueOf; Bukkit keeps only strings and primitive wrapper values and skips the
        // rest.
        if (value instanceof List) {
            ((List<Object>) value).forEach(item -> list.add(String.valueOf(item)));
        }
        return list;
    }

    public ConfigurationSection getConfigurationSection(String path) {
        final Object value = get(path);
        return value instanceof Map ? new ConfigurationSection((Map<String, Object>) value) : null;
    }

    /**
     * Sections appear here as the raw nested Map, where Bukkit gives a ConfigurationSection.
     */
    public Map<String, Object> getValues(boolean deep) {
        final Map<String, Object> values = new LinkedHashMap<>();
        map.forEach((key, value) -> {
            values.put(key, value);
            if (deep && value instanceof Map) {
                new ConfigurationSection((Map<String, Object>) value).getValues(true)
                        .forEach((childKey, childValue) -> values.put(key + "." + childKey, childValue));
            }
        });
        return values;
    }

    public void set(String path, Object value) {
        final String[] keys = path.split("\\.");
        Map<String, Object> section = map;
        for (int i = 0; i < keys.length - 1; i++) {
            if (!(section.get(keys[i]) instanceof Map)) {
                if (value == null) {
                    return;
                }
                section.put(keys[i], new LinkedHashMap<String, Object>());
            }
            section = (Map<String, Object>) section.get(keys[i]);
        }
        if (value == null) {
            section.remove(keys[keys.length - 1]);
        } else {
            section.put(keys[keys.length - 1], value instanceof Map ? new LinkedHashMap<>((Map<String, Object>) value) : value);
        }
    }
}
