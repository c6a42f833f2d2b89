// Stand-in for the Minecraft server (Bukkit API): the 1.12 item types that the plug-in and the console use.
package org.bukkit;

public enum Material {
    RAW_BEEF,
    COOKED_BEEF,
    RAW_CHICKEN,
    PORK,
    RABBIT,
    SKULL_ITEM,
    EGG
}
