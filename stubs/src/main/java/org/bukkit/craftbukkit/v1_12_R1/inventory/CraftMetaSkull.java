// Stand-in for the Minecraft server (CraftBukkit): a skull's meta, whose game profile carries its texture.
package org.bukkit.craftbukkit.v1_12_R1.inventory;

import com.mojang.authlib.GameProfile;

import org.bukkit.inventory.meta.SkullMeta;

public class CraftMetaSkull extends SkullMeta {

    private GameProfile profile;
}
