/*
 * Gives each egg a chicken drops a 30 percent chance of being swapped for the suspicious egg.
 * PlayerListener matches that egg when it is used or thrown.
 */
package me.valnemex.coronavirus.listener;

import java.util.Collections;
import java.util.concurrent.ThreadLocalRandom;

import me.valnemex.coronavirus.util.Text;
import me.valnemex.coronavirus.util.USound;

import org.bukkit.Material;
import org.bukkit.entity.Chicken;
import org.bukkit.entity.EntityType;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDropItemEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class WorldListener implements Listener {

    public static final ItemStack SUSPICIOUS_EGG = new ItemStack(Material.EGG);
    public static final double SUSPICIOUS_EGG_CHANCE = 30.0D;

    static {
        // The display name and lore are set once, at class load. Every isSimilar check against
        // this stack depends on this meta.
        ItemMeta itemMeta = SUSPICIOUS_EGG.getItemMeta();

        itemMeta.setDisplayName(Text.color("&aSuspicious Egg"));
        itemMeta.setLore(Collections.singletonList(Text.color("&7&oMaybe I can eat this...")));

        SUSPICIOUS_EGG.setItemMeta(itemMeta);
    }

    @EventHandler(ignoreCancelled = true)
    public void onEntityDropItem(EntityDropItemEvent event) {
        if (event.getEntityType() != EntityType.CHICKEN) {
            return;
        }

        Chicken chicken = (Chicken) event.getEntity();
        // nextDouble lies in [0, 1) and the chance is divided by 100, so draws up to 0.3 hit,
        // about 30 percent of drops.
        if (ThreadLocalRandom.current().nextDouble() <= SUSPICIOUS_EGG_CHANCE / 100) {
            event.getItemDrop().setItemStack(SUSPICIOUS_EGG);
            // Plays the burp sound at the chicken with volume and pitch both set to 2.
            USound.BURP.play(chicken.getLocation(), 2.0F, 2.0F);
        }
    }
}
