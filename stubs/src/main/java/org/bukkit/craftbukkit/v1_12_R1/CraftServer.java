// Stand-in for the Minecraft server: the server itself, with its plug-ins, players, world and console.
// Console lines stand for what players do; the README lists them.
package org.bukkit.craftbukkit.v1_12_R1;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.Scanner;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Chicken;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDropItemEvent;
import org.bukkit.event.entity.ProjectileLaunchEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerItemConsumeEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

public class CraftServer implements CommandSender {

    public final List<Player> players = new ArrayList<>();
    public final PluginManager pluginManager = new PluginManager();
    public final BukkitScheduler scheduler = new BukkitScheduler();
    private final Location spawn = new Location(new World());
    private final File folder;
    private boolean running = true;

    public CraftServer(File folder) {
        this.folder = folder;
        Bukkit.setServer(this);
    }

    public static void main(String[] args) throws Exception {
        System.setProperty("java.util.logging.SimpleFormatter.format", "[%3$s] %5$s%n");
        final CraftServer server = new CraftServer(new File("."));
        for (String plugin : args) {
            server.load(new File(plugin));
        }
        final BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        final Thread reader = new Thread(() -> {
            final Scanner scanner = new Scanner(System.in);
            while (scanner.hasNextLine()) {
                lines.add(scanner.nextLine());
            }
            lines.add("stop");
        });
        reader.setDaemon(true);
        reader.start();
        long nextTick = System.currentTimeMillis() + 50;
        while (server.running) {
            final String line = lines.poll(nextTick - System.currentTimeMillis(), TimeUnit.MILLISECONDS);
            if (line == null) {
                server.scheduler.tick();
                nextTick += 50;
            } else {
                try {
                    server.console(line);
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
        }
    }

    public JavaPlugin load(File plugin) throws Exception {
        return pluginManager.load(plugin, new File(folder, "plugins"));
    }

    public void console(String line) throws Exception {
        final String[] words = line.trim().split(" +");
        final Player player = words.length > 1 ? Bukkit.getPlayer(words[1]) : null;
        switch (words[0]) {
            case "join":
                final Player joined = new Player(words[1], spawn);
                players.add(joined);
                pluginManager.callEvent(new PlayerJoinEvent(joined));
                break;
            case "op":
                player.setOp(true);
                break;
            case "gamemode":
                player.setGameMode(GameMode.valueOf(words[2].toUpperCase()));
                break;
            case "as":
                dispatch(player, Arrays.copyOfRange(words, 2, words.length));
                break;
            case "hit":
                final Player victim = Bukkit.getPlayer(words[2]);
                final Entity target = victim != null ? victim : new Entity(EntityType.valueOf(words[2].toUpperCase()), spawn);
                pluginManager.callEvent(new EntityDamageByEntityEvent(player, target));
                break;
            case "eat":
                pluginManager.callEvent(new PlayerItemConsumeEvent(player, new ItemStack(Material.valueOf(words[2].toUpperCase()))));
                break;
            // The egg goes straight into the named player's inventory unless the event is
            // cancelled, while on a real server a chicken's egg drops into the world as an item.
            case "lay":
                final Item drop = new Item(new ItemStack(Material.EGG), spawn);
                if (!pluginManager.callEvent(new EntityDropItemEvent(new Chicken(spawn), drop)).isCancelled()) {
                    player.getInventory().addItem(drop.getItemStack());
                }
                break;
            case "use":
                takeUnlessCancelled(player, new PlayerInteractEvent(player, Action.RIGHT_CLICK_BLOCK, player.getItemInHand()));
                break;
            case "throw":
                takeUnlessCancelled(player, new ProjectileLaunchEvent(new Projectile(EntityType.EGG, player, spawn)));
                break;
            // Any item, or an empty hand, goes onto the head here; in normal play Minecraft lets
            // only wearable items such as helmets into that slot.
            case "wear":
                final ItemStack helmet = player.getInventory().getHelmet();
                player.getInventory().setHelmet(player.getItemInHand());
                player.setItemInHand(helmet);
                break;
            case "show":
                System.out.println(player.getName() + ": " + player.getGameMode() + ", effects " + player.getActivePotionEffects()
                        + "\n  hand: " + player.getItemInHand() + "\n  helmet: " + player.getInventory().getHelmet()
                        + "\n  inventory: " + Arrays.stream(player.getInventory().getContents()).filter(Objects::nonNull).collect(Collectors.toList()));
                break;
            case "stop":
                pluginManager.disablePlugins();
                running = false;
                break;
            default:
                dispatch(this, words);
        }
    }

    private void dispatch(CommandSender sender, String[] words) {
        if (!pluginManager.dispatch(sender, words[0], Arrays.copyOfRange(words, 1, words.length))) {
            System.out.println("Unknown command: " + words[0]);
        }
    }

    /**
     * Uses up one held item whenever the event is not cancelled, whatever the game mode. In
     * Minecraft, creative players keep what they throw, and right-clicking a block with, say, a
     * sword uses nothing up.
     */
    private void takeUnlessCancelled(Player player, Event event) throws Exception {
        final ItemStack hand = player.getItemInHand();
        if (!pluginManager.callEvent(event).isCancelled() && hand != null) {
            hand.setAmount(hand.getAmount() - 1);
            player.setItemInHand(hand.getAmount() > 0 ? hand : null);
        }
    }

    @Override
    public void sendMessage(String message) {
        System.out.println(message);
    }

    @Override
    public boolean hasPermission(String permission) {
        return true;
    }

    @Override
    public String getName() {
        return "CONSOLE";
    }
}
