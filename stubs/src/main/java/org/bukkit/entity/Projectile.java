// Stand-in for the Minecraft server (Bukkit API): something thrown, such as an egg.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.projectiles.ProjectileSource;

public class Projectile extends Entity {

    private final ProjectileSource shooter;

    public Projectile(EntityType type, ProjectileSource shooter, Location location) {
        super(type, location);
        this.shooter = shooter;
    }

    public ProjectileSource getShooter() {
        return shooter;
    }
}
