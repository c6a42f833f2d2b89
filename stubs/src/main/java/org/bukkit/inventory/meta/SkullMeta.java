// Stand-in for the Minecraft server (Bukkit API): a skull's meta.
package org.bukkit.inventory.meta;

public class SkullMeta extends ItemMeta {
}
