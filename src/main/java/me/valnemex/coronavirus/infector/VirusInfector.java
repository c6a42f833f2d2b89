/*
 * Tracks and applies infections and masks. A player counts as infected while the plugin's infected
 * config holds a section "infected.<uuid>", and its "timestamp" holds the epoch milliseconds of
 * infection. infect adds three long potion effects and records that time, unless a worn mask wins
 * the roll, in which case one use of the mask is spent instead. disinfectIfPossible removes the
 * effects and the section once settings.infect-duration seconds have passed. A mask keeps its
 * remaining uses as a hidden string after its display name, mirrored in the lore.
 */
package me.valnemex.coronavirus.infector;

import java.time.Duration;
import java.time.Instant;
import java.util.Arrays;
import java.util.Optional;
import java.util.OptionalInt;
import java.util.concurrent.ThreadLocalRandom;

import javax.annotation.Nonnull;

import me.valnemex.coronavirus.CoronaVirusPlugin;
import com.eatthepath.uuid.FastUUID;
import me.valnemex.coronavirus.util.GameProfiles;
import me.valnemex.coronavirus.util.HiddenStrings;
import me.valnemex.coronavirus.util.Text;
import me.valnemex.coronavirus.util.UMaterial;
import me.valnemex.coronavirus.util.USound;

import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;
import org.bukkit.potion.PotionEffectType;

public class VirusInfector {

    /**
     * A percentage: a masked player is infected when nextDouble() <= 40 / 100, so about 40% of
     * attempts, and the other 60% cost a mask use.
     */
    private static final double MASK_INFECT_CHANCE = 40D;

    private static final String MASK_NAME = Text.color("&bMask");
    /**
     * Skin texture property put on each new mask skull and compared in isMask.
     */
    private static final String MASK_TEXTURE = "eyJ0aW1lc3RhbXAiOjE1ODAxNjg2ODczMjksInByb2ZpbGVJZCI6ImRlNTcxYTEwMmNiODQ4ODA4ZmU3YzlmNDQ5" +
            "NmVjZGFkIiwicHJvZmlsZU5hbWUiOiJNSEZfTWluZXNraW4iLCJzaWduYXR1cmVSZXF1aXJlZCI6dHJ1ZSwidGV4dHVyZXMiOnsiU0tJTiI6eyJ1cmwiOiJodHRw" +
            "Oi8vdGV4dHVyZXMubWluZWNyYWZ0Lm5ldC90ZXh0dXJlLzkwOGJkN2Y3OWRlNzZlMmJhYmJkNTI0ZmJkNTU2YWM4YzY5YWU5MDMyNTc5NTg1NWM4MWY2ZjY3O" +
            "GU4NTBhZTgifX19";

    private static final String HAZARD_SYMBOL = "☢";
    private static final String HEART_SYMBOL = "❤";

    /**
     * Skull material resolved once through UMaterial and reused when building and checking masks.
     */
    private static final Material SKULL_MATERIAL = UMaterial.SKULL_ITEM.get();

    private final CoronaVirusPlugin coronaVirusPlugin;

    public VirusInfector(CoronaVirusPlugin coronaVirusPlugin) {
        this.coronaVirusPlugin = coronaVirusPlugin;
    }

    public boolean infect(@Nonnull Player player) {
        // Creative players are never infected.
        if (player.getGameMode() == GameMode.CREATIVE) {
            return false;
        }

        String id = FastUUID.toString(player.getUniqueId());

        if (isInfected(id)) {
            return false;
        }

        boolean hasMask = hasMask(player);
        // Without a mask, infection always goes ahead; with one, it goes ahead only on the random
        // roll, and otherwise the else branch spends a use.
        if (!hasMask || (hasMask && ThreadLocalRandom.current().nextDouble() <= (MASK_INFECT_CHANCE / 100D))) {
            // The effects are given a very long duration at amplifier 0, and disinfection removes
            // them explicitly.
            player.addPotionEffect(PotionEffectType.SLOW_DIGGING.createEffect(99999, 0));
            player.addPotionEffect(PotionEffectType.POISON.createEffect(99999, 0));
            player.addPotionEffect(PotionEffectType.HUNGER.createEffect(99999, 0));

            coronaVirusPlugin.getMessages().parse("messages.infected").send(player);

            final long timestamp = Instant.now().toEpochMilli();

            // Writing the timestamp creates the section that isInfected looks for; the change
            // stays in memory until the plugin saves infected.yml.
            coronaVirusPlugin.getInfectedConfig().set("infected." + id + ".timestamp", timestamp);

            return true;
        } else {
            removeMaskDurability(player);
        }

        return false;
    }

    /**
     * Derives the UUID string from the player and cures only when the player is infected and
     * hasRemainingTime is false; returns true only when a cure happened.
     */
    public boolean disinfectIfPossible(@Nonnull Player player) {
        String id = FastUUID.toString(player.getUniqueId());

        if (isInfected(id)) {
            if (!hasRemainingTime(id)) {
                coronaVirusPlugin.getMessages().parse("messages.disinfected").send(player);
                player.removePotionEffect(PotionEffectType.SLOW_DIGGING);
                player.removePotionEffect(PotionEffectType.POISON);
                player.removePotionEffect(PotionEffectType.HUNGER);

                coronaVirusPlugin.getInfectedConfig().set("infected." + id, null);

                return true;
            }
        }

        return false;
    }

    /**
     * Same cure logic for callers that already hold the UUID string.
     */
    public boolean disinfectIfPossible(String id, @Nonnull Player player) {
        if (isInfected(id)) {
            if (!hasRemainingTime(id)) {
                coronaVirusPlugin.getMessages().parse("messages.disinfected").send(player);
                player.removePotionEffect(PotionEffectType.SLOW_DIGGING);
                player.removePotionEffect(PotionEffectType.POISON);
                player.removePotionEffect(PotionEffectType.HUNGER);

                coronaVirusPlugin.getInfectedConfig().set("infected." + id, null);

                return true;
            }
        }

        return false;
    }

    /**
     * Infection is decided only by whether the section exists, not by the timestamp's value.
     */
    public boolean isInfected(String id) {
        final ConfigurationSection configurationSection = coronaVirusPlugin.getInfectedConfig().getConfigurationSection("infected." + id);
        return configurationSection != null;
    }

    /**
     * The display name is MASK_NAME, one space, then the hidden uses count "3"; getMask and
     * getMaskDurability split on that space and read index 1, so the name's layout must stay as it
     * is.
     */
    @Nonnull
    public ItemStack newMask() {
        ItemStack itemStack = UMaterial.of(SKULL_MATERIAL, 3);
        ItemMeta itemMeta = itemStack.getItemMeta();
        itemMeta.setDisplayName(MASK_NAME + " " + HiddenStrings.encodeString("3"));
        itemMeta.setLore(Arrays.asList(Text.color("&7&oThis should reduce my chances of infection..."), " ",
                Text.color("&cUses: &f3")));
        GameProfiles.setProperties(MASK_TEXTURE, (SkullMeta) itemMeta);
        itemStack.setItemMeta(itemMeta);
        return itemStack;
    }

    @Nonnull
    private Optional<ItemStack> getMask(Player player) {
        final ItemStack helmet = player.getInventory().getHelmet();
        // A helmet counts as a mask only if it is the skull material, its name contains MASK_NAME
        // and its second space-separated part carries a hidden string.
        if (helmet != null && helmet.getType() == UMaterial.SKULL_ITEM.get()) {
            final String displayName = helmet.getItemMeta().getDisplayName();
            return displayName != null && displayName.contains(MASK_NAME) && HiddenStrings.hasHiddenString(displayName.split(" ")[1])
                    ? Optional.of(helmet)
                    : Optional.empty();
        }

        return Optional.empty();
    }

    /**
     * Identifies a mask by material, data value 3 and first profile property equal to
     * MASK_TEXTURE, rather than by its name as getMask does.
     */
    public boolean isMask(ItemStack itemStack) {
        return itemStack.getType() == SKULL_MATERIAL && itemStack.getData().getData() == 3 &&
                Arrays.stream(GameProfiles.getProperties((SkullMeta) itemStack.getItemMeta())).findFirst().filter(MASK_TEXTURE::equals).isPresent();
    }

    public boolean hasMask(Player player) {
        return getMask(player).isPresent();
    }

    @SuppressWarnings("OptionalUsedAsFieldOrParameterType")
    public Optional<Pair<ItemStack, OptionalInt>> getMaskDurability(Player player) {
        return getMask(player)
                .map(itemStack -> {
                    try {
                        final int durability = Integer.parseInt(HiddenStrings.extractHiddenString(itemStack.getItemMeta().getDisplayName().split(" ")[1]));
                        return new Pair<>(itemStack, OptionalInt.of(durability));
                    } catch (NumberFormatException exception) {
                        return new Pair<>(itemStack, OptionalInt.empty());
                    }
                });
    }

    /**
     * Spends one mask use: at 1 or fewer uses, one mask is taken from the helmet slot and a break
     * sound plays; otherwise the name and lore are rewritten, for example from 3 to 2. Unreadable
     * uses change nothing and send no message.
     */
    public void removeMaskDurability(Player player) {
        getMaskDurability(player)
                .ifPresent(itemStackOptionalIntPair -> itemStackOptionalIntPair.getRight()
                        .ifPresent(durability -> {
                            coronaVirusPlugin.getMessages().parse("messages.mask-save").send(player);

                            if (durability <= 1) {
                                take(player);
                                USound.ITEM_BREAK.play(player, 1f, 1f);
                                return;
                            }

                            final int newDurability = durability - 1;
                            ItemMeta itemMeta = itemStackOptionalIntPair.getLeft().getItemMeta();
                            itemMeta.setDisplayName(MASK_NAME + " " + HiddenStrings.encodeString(Integer.toString(newDurability)));
                            itemMeta.setLore(Arrays.asList(Text.color("&7&oThis should reduce my chances of infection..."),
                                    " ", Text.color("&cUses: &f" + newDurability)));
                            itemStackOptionalIntPair.getLeft().setItemMeta(itemMeta);
                        }));
    }

    private void take(Player player) {
        final ItemStack itemStack = player.getInventory().getHelmet();
        // Helmets may be stacked: an amount of 1 clears the slot, while 2 becomes 1 and is put
        // back.
        final int initialAmount = itemStack.getAmount();
        if (initialAmount == 1) {
            player.getInventory().setHelmet(null);
            return;
        }
        itemStack.setAmount(initialAmount - 1);
        player.getInventory().setHelmet(itemStack);
    }

    /**
     * remaining = infect-duration seconds minus time since the timestamp; with a duration of 600
     * and infection 450 s ago, 150 s remain and this returns true, and at exactly 600 s it returns
     * false. A missing timestamp reads as 0, so the start is the epoch and the result is false.
     */
    public boolean hasRemainingTime(String id) {
        final long timestamp = coronaVirusPlugin.getInfectedConfig().getLong("infected." + id + ".timestamp");
        final long infectDuration = coronaVirusPlugin.getConfig().getLong("settings.infect-duration");
        final Instant start = Instant.ofEpochMilli(timestamp);
        final Duration passed = Duration.between(start, Instant.now());
        final Duration remaining = Duration.ofSeconds(infectDuration).minus(passed);
        return !remaining.isZero() && !remaining.isNegative();
    }

    /**
     * Immutable two-value holder used to return a mask together with its uses.
     */
    public static class Pair<T, U> {

        private final T left;
        private final U right;

        public Pair(T left, U right) {
            this.left = left;
            this.right = right;
        }

        public T getLeft() {
            return left;
        }

        public U getRight() {
            return right;
        }
    }
}
