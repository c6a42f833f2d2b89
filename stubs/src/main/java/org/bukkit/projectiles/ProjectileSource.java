// Stand-in for the Minecraft server (Bukkit API): what can throw a projectile.
package org.bukkit.projectiles;

public interface ProjectileSource {
}
