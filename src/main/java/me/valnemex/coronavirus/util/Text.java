/*
 * Turns & format codes into § codes, either in one string or in each string of a list, which comes
 * back as a new list.
 */
package me.valnemex.coronavirus.util;

import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.Nonnull;

public final class Text {

    private Text() {
        throw new UnsupportedOperationException("This class cannot be instantiated");
    }

    @Nonnull
    public static String color(@Nonnull String text) {
        // Only an & followed by a code character changes: "&aHi &z" gives "§aHi &z".
        return text.replaceAll("&([0-9a-fk-orA-FK-OR])", "\u00a7$1");
    }

    @Nonnull
    public static List<String> color(@Nonnull List<String> texts) {
        return texts.stream().map(Text::color).collect(Collectors.toList());
    }
}
