/*
 * Runs the plug-in end to end on a simulated CraftServer whose console takes lines such as join,
 * op, eat, hit, use and stop. Every test starts from start(), which gives a fresh server over the
 * per-test temporary folder, loads the compiled plug-in and joins Alice as an operator. Each test
 * then drives the server by console lines and scheduler ticks. It checks the last chat line a
 * player got, the player's potion effects, and the plug-in's infected data.
 */
package me.valnemex.coronavirus;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import me.valnemex.coronavirus.listener.WorldListener;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.craftbukkit.v1_12_R1.CraftServer;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CoronaVirusPluginTest {

    /**
     * JUnit gives a new empty folder to each test, so data files never carry over between tests;
     * data() resolves the plug-in's files inside it.
     */
    @TempDir
    File folder;

    private CraftServer server;
    private CoronaVirusPlugin plugin;
    private Player alice;

    @BeforeEach
    void start() throws Exception {
        server = new CraftServer(folder);
        // Loads the compiled classes, so the main sources must be built before the tests run.
        plugin = (CoronaVirusPlugin) server.load(new File("target/classes"));
        alice = join("Alice");
        // Alice is made an operator so her coronavirus commands pass the permission check; Bob
        // never is, which the no-permission case relies on.
        line("op Alice");
    }

    private void line(String line) throws Exception {
        server.console(line);
    }

    private Player join(String name) throws Exception {
        line("join " + name);
        return Bukkit.getPlayer(name);
    }

    /**
     * One call is one server tick, and 20 ticks are one second, so tick(20) gives a timer with
     * interval 1 its run.
     */
    private void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            server.scheduler.tick();
        }
    }

    private File data(String name) {
        return new File(folder, "plugins/CoronaVirus/" + name);
    }

    /**
     * Replaces config.yml with just these two keys, then reloads as Alice so the plug-in rereads
     * them; the reload also leaves the reloaded message as Alice's last line.
     */
    private void settings(int interval, int duration) throws Exception {
        final String config = "settings:\n  infect-interval: " + interval + "\n  infect-duration: " + duration + "\n";
        Files.write(data("config.yml").toPath(), config.getBytes(StandardCharsets.UTF_8));
        line("as Alice coronavirus reload");
    }

    private String message(String key) {
        // Expected texts come from the plug-in's own parsed messages, so the assertions follow
        // whatever messages.yml holds.
        return plugin.getMessages().parse("messages." + key).asString();
    }

    private static String last(Player player) {
        // Throws when the player has had no message at all, since the index is then -1.
        return player.messages.get(player.messages.size() - 1);
    }

    private static boolean infected(Player player) {
        // A player counts as infected when exactly three effects are active; any other count reads
        // as healthy.
        return player.getActivePotionEffects().size() == 3;
    }

    private boolean stored(Player player) {
        // Looks at the loaded infected data, not the file; the save test reads the file itself.
        return plugin.getInfectedConfig().contains("infected." + player.getUniqueId());
    }

    @Test
    void enableWritesTheDataFilesAndTheCommandAnswers() throws Exception {
        for (String name : new String[]{"config.yml", "messages.yml", "infected.yml"}) {
            assertTrue(data(name).isFile(), name);
        }
        line("as Alice coronavirus");
        assertEquals(message("command-args"), last(alice));
    }

    @Test
    void startAddsMissingMessagesAndKeepsOwnOnes() throws Exception {
        // stop and then start() brings up a new server over the same folder, so the edited
        // messages.yml is read when the plug-in enables.
        line("stop");
        Files.write(data("messages.yml").toPath(), "prefix: '&2[Own]'\nmessages:\n  reloaded: '%prefix% done'\n".getBytes(StandardCharsets.UTF_8));
        start();
        line("as Alice coronavirus reload");
        assertEquals("\u00a72[Own] done", last(alice));
        line("as Alice coronavirus save");
        // data-saved is absent from the edited file, yet it answers with its default text under
        // the file's own prefix, so missing keys were filled in.
        assertEquals("\u00a72[Own] \u00a7aThe infected players have been saved.", last(alice));
    }

    @Test
    void timerInfectsSurvivalPlayersOnly() throws Exception {
        final Player bob = join("Bob");
        line("gamemode Bob creative");
        settings(1, 600);
        // 400 ticks, or 20 seconds, with an interval of 1.
        tick(20 * 20);
        assertTrue(infected(alice));
        assertEquals(message("infected"), last(alice));
        assertTrue(stored(alice));
        assertFalse(infected(bob));
        assertFalse(stored(bob));
    }

    @Test
    void timerEndsInfectionsOnceTheDurationHasPassed() throws Exception {
        settings(1, 0);
        // Raw meat infects at once, without waiting for the timer.
        line("eat Alice RAW_BEEF");
        assertTrue(infected(alice));
        // With duration 0, the first timer run ends the infection and clears every effect.
        tick(20);
        assertTrue(alice.getActivePotionEffects().isEmpty());
        assertEquals(message("disinfected"), last(alice));
        assertFalse(stored(alice));
    }

    @Test
    void infectedPlayersInfectThoseTheyHit() throws Exception {
        final Player bob = join("Bob");
        final Player carol = join("Carol");
        line("hit Bob Carol");
        // Neither Bob nor Carol is infected, so the hit passes nothing on.
        assertFalse(infected(carol));
        line("eat Alice RAW_BEEF");
        line("hit Alice Bob");
        assertTrue(infected(bob));
        assertEquals(message("infected-by-other").replace("%player%", "Alice"), last(bob));
    }

    @Test
    void hittingBatsAndFoxesInfectsAboutHalfTheTime() throws Exception {
        settings(1, 0);
        // Index 0 counts bat hits and 1 counts fox hits; alternating gives each 20 hits.
        final int[] infections = new int[2];
        for (int i = 0; i < 40; i++) {
            line("hit Alice " + (i % 2 == 0 ? "bat" : "fox"));
            infections[i % 2] += infected(alice) ? 1 : 0;
            // Lets the timer cure Alice before the next hit, so each hit's result is counted on
            // its own.
            tick(20);
        }
        for (int count : infections) {
            // The count must fall strictly between never and always, out of 20 hits.
            assertTrue(count > 0 && count < 20, "infections: " + count);
        }
    }

    @Test
    void rawMeatInfectsAndCookedDoesNot() throws Exception {
        line("eat Alice COOKED_BEEF");
        assertFalse(infected(alice));
        line("eat Alice RAW_BEEF");
        assertTrue(infected(alice));
    }

    @Test
    void suspiciousEggsInfectWhenUsedOrThrown() throws Exception {
        settings(1, 0);
        for (int i = 0; i < 40; i++) {
            line("lay Alice");
            // Anything in hand but a suspicious egg is thrown away, so only suspicious eggs build
            // up.
            if (!alice.getItemInHand().isSimilar(WorldListener.SUSPICIOUS_EGG)) {
                line("throw Alice");
            }
        }
        final ItemStack eggs = alice.getItemInHand();
        // Some of the 40 lays, but not all, must give a suspicious egg.
        assertTrue(eggs.getAmount() >= 2 && eggs.getAmount() < 40, "suspicious eggs: " + eggs.getAmount());
        line("use Alice");
        assertTrue(infected(alice));
        // Read after use, as the amount the following throw must leave unchanged.
        final int left = eggs.getAmount();
        // Cures Alice (duration 0) so the throw's infection is seen on its own.
        tick(20);
        line("throw Alice");
        assertTrue(infected(alice));
        assertEquals(left, alice.getItemInHand().getAmount());
    }

    @Test
    void masksSaveSomeInfectionsAndBreakAfterThreeSaves() throws Exception {
        settings(1, 0);
        alice.setItemInHand(new ItemStack(Material.SKULL_ITEM, 1, (short) 3));
        line("use Alice");
        // A plain player head is used up when used.
        assertNull(alice.getItemInHand());
        int through = 0;
        // Gives up to 20 masks and stops once any infection gets through one.
        for (int mask = 0; mask < 20 && through == 0; mask++) {
            line("as Alice coronavirus mask Alice 1");
            assertEquals(message("mask-given").replace("%player%", "Alice").replace("%amount%", "1"), last(alice));
            line("use Alice");
            assertNotNull(alice.getItemInHand());
            line("wear Alice");
            int saves = 0;
            // Eats until the worn mask breaks, with 100 eats as a bound.
            for (int eats = 0; eats < 100 && alice.getInventory().getHelmet() != null; eats++) {
                line("eat Alice RAW_BEEF");
                if (infected(alice)) {
                    through++;
                    // Cures Alice so the next bite starts healthy.
                    tick(20);
                } else {
                    saves++;
                    assertEquals(message("mask-save"), last(alice));
                }
                if (saves < 3) {
                    // The third lore line shows the uses left: 3 before any save, then 2 and 1;
                    // after the third save the helmet is gone, so the check stops at two saves.
                    assertEquals("\u00a7cUses: \u00a7f" + (3 - saves), alice.getInventory().getHelmet().getItemMeta().getLore().get(2));
                }
            }
            assertEquals(3, saves);
            assertNull(alice.getInventory().getHelmet());
        }
        assertTrue(through > 0);
    }

    @Test
    void saveAndStopKeepInfectionsOverARestart() throws Exception {
        line("eat Alice RAW_BEEF");
        line("as Alice coronavirus save");
        assertEquals(message("data-saved"), last(alice));
        // The UUID must already be in infected.yml, so save writes the file at once.
        assertTrue(new String(Files.readAllBytes(data("infected.yml").toPath()), StandardCharsets.UTF_8).contains(alice.getUniqueId().toString()));
        line("join Bob");
        line("eat Bob RAW_BEEF");
        // Bob was infected after the save; he is still infected after the restart only if stopping
        // also saves.
        line("stop");
        start();
        assertEquals(message("login-still-infected"), last(join("Bob")));
    }

    @Test
    void reloadReadsChangedMessagesAndRestartsTheTimer() throws Exception {
        final YamlConfiguration messages = YamlConfiguration.loadConfiguration(data("messages.yml"));
        messages.set("messages.reloaded", "&aReloaded!");
        messages.save(data("messages.yml"));
        settings(1, 600);
        assertEquals("\u00a7aReloaded!", last(alice));
        tick(20);
        // The restarted timer with interval 1 infects Alice within 20 ticks.
        assertTrue(infected(alice));
    }

    @Test
    void commandErrorsAnswerWithTheirOwnMessages() throws Exception {
        final Player bob = join("Bob");
        line("as Bob coronavirus save");
        assertEquals(message("no-permission"), last(bob));
        // A missing amount, an offline name and a non-numeric amount each give their own message.
        line("as Alice coronavirus mask Bob");
        assertEquals(message("command-args"), last(alice));
        line("as Alice coronavirus mask Zed 1");
        assertEquals(message("player-not-online"), last(alice));
        line("as Alice coronavirus mask Bob many");
        assertEquals(message("invalid-number"), last(alice));
    }
}
