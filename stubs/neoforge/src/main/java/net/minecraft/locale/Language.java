// Stand-in for Minecraft's Language (1.21.1): the en_us entries of the lang files loaded, and %s / %1$s formatting.
package net.minecraft.locale;

import java.util.HashMap;
import java.util.IllegalFormatException;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.network.chat.Component;

public final class Language {
    private static final Map<String, String> ENTRIES = new HashMap<>();
    private static final Pattern ENTRY = Pattern.compile("\"((?:[^\"\\\\]|\\\\.)*)\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"");

    private Language() {
    }

    /** Reads the key-value pairs of one flat lang JSON object. */
    public static void load(String json) {
        Matcher entry = ENTRY.matcher(json);
        while (entry.find()) {
            ENTRIES.put(unescape(entry.group(1)), unescape(entry.group(2)));
        }
    }

    private static String unescape(String text) {
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '\\') {
                c = text.charAt(++i);
                if (c == 'u') {
                    c = (char) Integer.parseInt(text.substring(i + 1, i + 5), 16);
                    i += 4;
                } else if (c == 'n') {
                    c = '\n';
                }
            }
            result.append(c);
        }
        return result.toString();
    }

    /** A missing key shows as the key itself. */
    public static String translate(String key, Object... args) {
        String pattern = ENTRIES.getOrDefault(key, key);
        Object[] values = new Object[args.length];
        for (int i = 0; i < args.length; i++) {
            values[i] = args[i] instanceof Component component ? component.getString() : args[i];
        }
        try {
            return String.format(pattern, values);
        } catch (IllegalFormatException exception) {
            return pattern;
        }
    }
}
