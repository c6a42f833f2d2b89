// Stand-in for the Minecraft server (Bukkit API): an entity drops an item, as a chicken lays an egg.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.event.Event;

public class EntityDropItemEvent extends Event {

    private final Entity entity;
    private final Item drop;

    public EntityDropItemEvent(Entity entity, Item drop) {
        this.entity = entity;
        this.drop = drop;
    }

    public Entity getEntity() {
        return entity;
    }

    public EntityType getEntityType() {
        return entity.getType();
    }

    public Item getItemDrop() {
        return drop;
    }
}
