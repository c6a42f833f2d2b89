/*
 * Hides a string inside text as a run of § format codes that show no characters, and reads it
 * back. encodeString writes each UTF-8 byte as two § hex-digit codes between §r markers.
 * extractHiddenString finds the first such run and rebuilds the bytes from it.
 */
package me.valnemex.coronavirus.util;

import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.annotation.Nonnull;

public final class HiddenStrings {

    private static final String SEQUENCE_EDGE = "\u00a7r";
    private static final Pattern HIDDEN_SEQUENCE = Pattern.compile("\u00a7r((?:\u00a7[0-9a-f])+)\u00a7r");

    private HiddenStrings() {
        throw new UnsupportedOperationException("This class cannot be instantiated");
    }

    @Nonnull
    public static String encodeString(@Nonnull String hiddenString) {
        final StringBuilder builder = new StringBuilder(SEQUENCE_EDGE);
        for (byte b : hiddenString.getBytes(StandardCharsets.UTF_8)) {
            // Masking each half with 0xF keeps negative bytes right: 0xE2 is -30, -30 >> 4 is -2,
            // and -2 & 0xF is 0xE. So "A" (0x41) becomes "§4§1".
            builder.append(String.format("\u00a7%x\u00a7%x", (b >> 4) & 0xF, b & 0xF));
        }
        return builder.append(SEQUENCE_EDGE).toString();
    }

    public static boolean hasHiddenString(String input) {
        return input != null && HIDDEN_SEQUENCE.matcher(input).find();
    }

    public static String extractHiddenString(@Nonnull String input) {
        final Matcher matcher = HIDDEN_SEQUENCE.matcher(input);
        if (!matcher.find()) {
            return null;
        }
        final String hex = matcher.group(1).replace("\u00a7", "");
        // An odd count of digits loses its last one, since the length is halved and rounded down.
        final byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return new String(bytes, StandardCharsets.UTF_8);
    }
}
