// Stand-in for the Minecraft server (Bukkit API): an entity in the world; it keeps the messages it is sent.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.command.CommandSender;

public class Entity implements CommandSender {

    public final List<String> messages = new ArrayList<>();
    private final EntityType type;
    private final String name;
    private final UUID uniqueId;
    private final Location location;

    public Entity(EntityType type, String name, UUID uniqueId, Location location) {
        this.type = type;
        this.name = name;
        this.uniqueId = uniqueId;
        this.location = location;
    }

    public Entity(EntityType type, Location location) {
        this(type, type.name(), UUID.randomUUID(), location);
    }

    public EntityType getType() {
        return type;
    }

    public UUID getUniqueId() {
        return uniqueId;
    }

    @Override
    public String getName() {
        return name;
    }

    public Location getLocation() {
        return location;
    }

    @Override
    public void sendMessage(String message) {
        // Kept for tests to read.
        messages.add(message);
        System.out.println("[to " + name + "] " + message);
    }

    @Override
    public boolean hasPermission(String permission) {
        // Always false here; in Bukkit, operators and granted permissions pass.
        return false;
    }
}
