/*
 * Turns player actions into calls to the plugin's virus infector. An infected player hitting
 * another player passes the virus to the victim. Using or throwing the suspicious egg, hitting a
 * bat or fox, and eating listed raw meats can infect the acting player. Only the player-to-player
 * path sends a message, and only when infect returns true. The suspicious egg is the item built in
 * WorldListener and is matched with isSimilar, so its name and lore must match as well as its
 * type.
 */
package me.valnemex.coronavirus.listener;

import java.util.EnumSet;
import java.util.Set;
import java.util.concurrent.ThreadLocalRandom;

import me.valnemex.coronavirus.CoronaVirusPlugin;
import me.valnemex.coronavirus.meta.Messages;
import com.eatthepath.uuid.FastUUID;
import me.valnemex.coronavirus.util.UMaterial;

import org.bukkit.Material;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.ProjectileLaunchEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerItemConsumeEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.projectiles.ProjectileSource;

public class PlayerListener implements Listener {

    /**
     * Raw meats that trigger infection on eating. Each entry is resolved through UMaterial, so the
     * set holds the material names of the running server.
     */
    private static final Set<Material> MEATS = EnumSet.of(
            UMaterial.BEEF.get(),
            UMaterial.CHICKEN.get(),
            UMaterial.PORKCHOP.get(),
            UMaterial.RABBIT.get()
    );

    private final CoronaVirusPlugin coronaVirusPlugin;

    public PlayerListener(CoronaVirusPlugin coronaVirusPlugin) {
        this.coronaVirusPlugin = coronaVirusPlugin;
    }

    @EventHandler(priority = EventPriority.HIGHEST)
    public void onJoin(PlayerJoinEvent event) {
        Player player = event.getPlayer();
        // Runs at HIGHEST priority, so it runs after lower-priority join handlers.
        coronaVirusPlugin.checkInfected(player);
    }

    @EventHandler(ignoreCancelled = true)
    public void onEntityDamage(EntityDamageByEntityEvent event) {
        Entity victim = event.getEntity();
        Entity damager = event.getDamager();

        // Only player-on-player hits count, and a player hitting themself is excluded. A
        // projectile hit has the projectile as damager, so it fails this check.
        if (victim.getType() == EntityType.PLAYER && damager.getType() == EntityType.PLAYER && !victim.equals(damager)) {
            // Infection state is looked up by the damager's UUID in string form.
            String id = FastUUID.toString(damager.getUniqueId());
            if (coronaVirusPlugin.getVirusInfector().isInfected(id)) {
                // A false result from infect ends here, so no message is sent.
                if (!coronaVirusPlugin.getVirusInfector().infect((Player) victim)) {
                    return;
                }
                coronaVirusPlugin.getMessages().parse("messages.infected-by-other")
                        .placeholder(Messages.Placeholder.of("%player%", damager.getName()))
                        .send(victim);
            }
        }
    }

    @EventHandler(ignoreCancelled = true)
    public void onPlayerInteract(PlayerInteractEvent event) {
        Action action = event.getAction();

        if (action == Action.RIGHT_CLICK_BLOCK) {
            Player player = event.getPlayer();
            ItemStack itemStack = event.getItem();

            if (itemStack == null) {
                return;
            }

            // Right-clicking a block while holding a mask is always cancelled, and this is checked
            // before the egg.
            if (coronaVirusPlugin.getVirusInfector().isMask(itemStack)) {
                event.setCancelled(true);
                return;
            }

            // The egg is taken and the click cancelled only when infect returns true; otherwise
            // the event goes on untouched.
            if (itemStack.isSimilar(WorldListener.SUSPICIOUS_EGG) && coronaVirusPlugin.getVirusInfector().infect(player)) {
                event.setCancelled(true);
                take(player);
            }
        }
    }

    @EventHandler(ignoreCancelled = true)
    public void onProjectileLaunch(ProjectileLaunchEvent event) {
        if (event.getEntityType() != EntityType.EGG) {
            return;
        }

        ProjectileSource shooter = event.getEntity().getShooter();

        if (!(shooter instanceof Player)) {
            return;
        }

        // Reads the item in the main hand. The throw is cancelled only when that item matches the
        // suspicious egg and infect returns true.
        if (((Player) shooter).getItemInHand() != null && ((Player) shooter).getItemInHand().isSimilar(WorldListener.SUSPICIOUS_EGG) && coronaVirusPlugin.getVirusInfector().infect((Player) shooter)) {
            event.setCancelled(true);
        }
    }

    @EventHandler(ignoreCancelled = true)
    public void onEntityDamageByEntity(EntityDamageByEntityEvent event) {
        Entity victim = event.getEntity();
        // Handles the same event type as onEntityDamage, independently of it. FOX is compared by
        // name, so no FOX constant is referenced. The nextBoolean check below means infect is
        // called for a damaging player on about half of such hits.
        if (victim.getType() == EntityType.BAT || victim.getType().name().equals("FOX")) {
            if (ThreadLocalRandom.current().nextBoolean()) {
                Entity damager = event.getDamager();
                if (damager.getType() == EntityType.PLAYER) {
                    coronaVirusPlugin.getVirusInfector().infect((Player) damager);
                }
            }
        }
    }

    @EventHandler(ignoreCancelled = true)
    public void onPlayerItemConsume(PlayerItemConsumeEvent event) {
        // Eating any material in MEATS calls infect, and its result is ignored.
        if (MEATS.contains(event.getItem().getType())) {
            coronaVirusPlugin.getVirusInfector().infect(event.getPlayer());
        }
    }

    /**
     * Removes one item from the main hand. A stack of 1 is cleared by setting null, and a stack of
     * 5 is left at 4.
     */
    private void take(Player player) {
        ItemStack itemStack = player.getItemInHand();
        int initialAmount = itemStack.getAmount();

        if (initialAmount == 1) {
            player.setItemInHand(null);
            return;
        }

        itemStack.setAmount(initialAmount - 1);
        player.setItemInHand(itemStack);
    }
}
