// Stand-in for the Minecraft server (Bukkit API): a chicken.
package org.bukkit.entity;

import org.bukkit.Location;

public class Chicken extends Entity {

    public Chicken(Location location) {
        super(EntityType.CHICKEN, location);
    }
}
