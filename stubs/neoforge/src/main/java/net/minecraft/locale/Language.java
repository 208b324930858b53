// Stand-in for Minecraft's Language (1.21.1): the en_us entries of the lang files loaded, and %s / %1$s formatting.
package net.minecraft.locale;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.IllegalFormatException;
import java.util.Map;

import net.minecraft.network.chat.Component;

public final class Language {
    private static final Map<String, String> ENTRIES = new HashMap<>();

    private Language() {
    }

    /** Reads the key-value pairs of one flat lang JSON object. */
    public static void load(String json) {
        ENTRIES.putAll(new Gson().<Map<String, String>>fromJson(json, new TypeToken<Map<String, String>>() {
        }.getType()));
    }

    /** A missing key shows as the key itself. */
    public static String translate(String key, Object... args) {
        String pattern = ENTRIES.getOrDefault(key, key);
        Object[] values = new Object[args.length];
        for (int i = 0; i < args.length; i++) {
            values[i] = args[i] instanceof Component component ? component.getString() : args[i];
        }
        try {
            // Takes any Formatter specifier; the game formats only %s, %n$s and %%.
            return String.format(pattern, values);
        } catch (IllegalFormatException exception) {
            return pattern;
        }
    }
}
