// Stand-in for the Minecraft server (Bukkit API): loads plug-ins, hands on their commands and calls their event handlers.
package org.bukkit.plugin;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class PluginManager {

    private final List<JavaPlugin> plugins = new ArrayList<>();
    private final List<Map.Entry<Method, Listener>> handlers = new ArrayList<>();

    @SuppressWarnings("unchecked")
    public JavaPlugin load(File file, File pluginsFolder) throws Exception {
        final URLClassLoader loader = new URLClassLoader(new URL[]{file.toURI().toURL()}, getClass().getClassLoader());
        final Map<String, Object> description;
        try (InputStream in = loader.findResource("plugin.yml").openStream()) {
            description = new Yaml().load(in);
        }
        final String name = (String) description.get("name");
        System.out.println("[" + name + "] Enabling " + name + " v" + description.get("version"));
        final JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
        final Object commands = description.getOrDefault("commands", Collections.emptyMap());
        plugin.init(name, new File(pluginsFolder, name), ((Map<String, Object>) commands).keySet());
        plugins.add(plugin);
        plugin.onEnable();
        return plugin;
    }

    public void disablePlugins() {
        plugins.forEach(JavaPlugin::onDisable);
    }

    /**
     * Matches a command's exact name only, with no aliases or permission check as in Bukkit.
     */
    public boolean dispatch(CommandSender sender, String label, String[] args) {
        for (JavaPlugin plugin : plugins) {
            final PluginCommand command = plugin.getCommand(label);
            if (command != null) {
                command.execute(sender, label, args);
                return true;
            }
        }
        return false;
    }

    public void registerEvents(Listener listener, JavaPlugin plugin) {
        for (Method method : listener.getClass().getMethods()) {
            if (method.isAnnotationPresent(EventHandler.class)) {
                handlers.add(new AbstractMap.SimpleEntry<>(method, listener));
            }
        }
        handlers.sort(Comparator.comparing(handler -> handler.getKey().getAnnotation(EventHandler.class).priority()));
    }

    /**
     * Gives back the event, while Bukkit's callEvent returns nothing. An exception from a handler
     * leaves the loop here and skips the later handlers, where Bukkit logs it and carries on.
     */
    public <T extends Event> T callEvent(T event) throws Exception {
        for (Map.Entry<Method, Listener> handler : handlers) {
            final Method method = handler.getKey();
            final boolean skip = event.isCancelled() && method.getAnnotation(EventHandler.class).ignoreCancelled();
            if (!skip && method.getParameterTypes()[0].isInstance(event)) {
                method.invoke(handler.getValue(), event);
            }
        }
        return event;
    }
}
