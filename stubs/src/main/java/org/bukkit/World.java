// Stand-in for the Minecraft server (Bukkit API): the world, where sounds are heard by all.
package org.bukkit;

public class World {

    /**
     * This stub only prints, while Bukkit plays the sound to nearby players.
     */
    public void playSound(Location location, Sound sound, float volume, float pitch) {
        System.out.println("sound " + sound + " (volume " + volume + ", pitch " + pitch + ")");
    }
}
