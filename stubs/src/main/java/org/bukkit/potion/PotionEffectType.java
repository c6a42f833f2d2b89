// Stand-in for the Minecraft server (Bukkit API): the potion effects that the plug-in gives.
package org.bukkit.potion;

public enum PotionEffectType {
    SLOW_DIGGING,
    POISON,
    HUNGER;

    public PotionEffect createEffect(int duration, int amplifier) {
        return new PotionEffect(this, duration, amplifier);
    }
}
