// Stand-in for the Minecraft server (Bukkit API): a projectile is thrown.
package org.bukkit.event.entity;

import org.bukkit.entity.EntityType;
import org.bukkit.entity.Projectile;
import org.bukkit.event.Event;

public class ProjectileLaunchEvent extends Event {

    private final Projectile entity;

    public ProjectileLaunchEvent(Projectile entity) {
        this.entity = entity;
    }

    public Projectile getEntity() {
        return entity;
    }

    public EntityType getEntityType() {
        return entity.getType();
    }
}
