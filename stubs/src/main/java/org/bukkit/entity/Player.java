// Stand-in for the Minecraft server (Bukkit API): a player, whose UUID comes from the name as on an offline server.
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.EnumMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.projectiles.ProjectileSource;

public class Player extends Entity implements ProjectileSource {

    private final Map<PotionEffectType, PotionEffect> effects = new EnumMap<>(PotionEffectType.class);
    private final PlayerInventory inventory = new PlayerInventory();
    private GameMode gameMode = GameMode.SURVIVAL;
    private boolean op;

    public Player(String name, Location location) {
        super(EntityType.PLAYER, name, UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), location);
    }

    public GameMode getGameMode() {
        return gameMode;
    }

    public void setGameMode(GameMode gameMode) {
        this.gameMode = gameMode;
    }

    public void setOp(boolean op) {
        this.op = op;
    }

    /**
     * Every permission check here gives just the op flag; in Bukkit a non-op still holds
     * permissions whose default is true.
     */
    @Override
    public boolean hasPermission(String permission) {
        return op;
    }

    public boolean addPotionEffect(PotionEffect effect) {
        effects.put(effect.getType(), effect);
        return true;
    }

    public void removePotionEffect(PotionEffectType type) {
        effects.remove(type);
    }

    public Collection<PotionEffect> getActivePotionEffects() {
        return effects.values();
    }

    public PlayerInventory getInventory() {
        return inventory;
    }

    /**
     * The hand is fixed at slot 0 here, not the selected hotbar slot as in Bukkit.
     */
    public ItemStack getItemInHand() {
        return inventory.getContents()[0];
    }

    public void setItemInHand(ItemStack itemStack) {
        inventory.getContents()[0] = itemStack;
    }

    public void playSound(Location location, Sound sound, float volume, float pitch) {
        System.out.println("[to " + getName() + "] sound " + sound + " (volume " + volume + ", pitch " + pitch + ")");
    }
}
