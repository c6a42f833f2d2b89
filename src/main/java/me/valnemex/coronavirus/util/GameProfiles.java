/*
 * Reads and writes the texture property on a skull item's meta through reflection on the private
 * profile field of the server's CraftMetaSkull class. The class name is built from the last
 * segment of the running server's package, and the lookup runs once at class load. If the lookup
 * fails, the stack trace is printed and the fields stay null. Each access turns field
 * accessibility on and back off in a finally block.
 */
package me.valnemex.coronavirus.util;

import com.mojang.authlib.GameProfile;
import com.mojang.authlib.properties.Property;
import com.mojang.authlib.properties.PropertyMap;

import java.lang.reflect.Field;
import java.util.UUID;

import javax.annotation.Nonnull;

import org.bukkit.Bukkit;
import org.bukkit.inventory.meta.SkullMeta;

public final class GameProfiles {

    private GameProfiles() {
        throw new UnsupportedOperationException("This class cannot be instantiated");
    }

    private static final String BUKKIT_PACKAGE = Bukkit.getServer().getClass().getPackage().getName();
    /**
     * Takes the text after the last dot of the server class's package name.
     */
    private static final String BUKKIT_VERSION = BUKKIT_PACKAGE.substring(BUKKIT_PACKAGE.lastIndexOf('.') + 1);
    private static final String[] EMPTY_TEXTURES = new String[0];
    private static Class<?> META_SKULL;
    private static Field PROFILE;

    static {
        try {
            META_SKULL = Class.forName("org.bukkit.craftbukkit." + BUKKIT_VERSION + ".inventory.CraftMetaSkull");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        if (META_SKULL != null) {
            try {
                PROFILE = META_SKULL.getDeclaredField("profile");
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            }
        }
    }

    public static String[] getProperties(@Nonnull SkullMeta skullMeta) {
        try {
            PROFILE.setAccessible(true);
            GameProfile gameProfile = (GameProfile) PROFILE.get(skullMeta);
            if (gameProfile == null) {
                return EMPTY_TEXTURES;
            }
            PropertyMap propertyMap = gameProfile.getProperties();

            String value = null, signature = null;

            // If there are several textures properties, the last one read wins.
            for (Property property : propertyMap.get("textures")) {
                value = property.getValue();
                signature = property.getSignature();
            }

            // Both value and signature must be present; otherwise the empty array is returned.
            return value != null && signature != null ? new String[] {value, signature} : EMPTY_TEXTURES;
        } catch (IllegalAccessException exception) {
            exception.printStackTrace();
        } finally {
            PROFILE.setAccessible(false);
        }
        return EMPTY_TEXTURES;
    }

    public static void setProperties(@Nonnull String value, @Nonnull SkullMeta skullMeta) {
        UUID uuid = UUID.randomUUID();
        // A random UUID gives each profile its own identity, and the first eight characters of
        // that UUID become the profile name.
        GameProfile gameProfile = new GameProfile(uuid, uuid.toString().substring(0, 8));

        // Stores the texture with a signature of a single space.
        gameProfile.getProperties().put("textures", new Property("textures", value, " "));

        try {
            PROFILE.setAccessible(true);
            PROFILE.set(skullMeta, gameProfile);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } finally {
            PROFILE.setAccessible(false);
        }
    }
}
