// Stand-in for Minecraft's Language (1.20.1): en_us translations read from assets/<namespace>/lang/en_us.json.
package net.minecraft.locale;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class Language {
    private static final Pattern ENTRY = Pattern.compile("\"((?:[^\"\\\\]|\\\\.)*)\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"");
    private static final Map<String, String> TRANSLATIONS = new HashMap<>();

    public static void load(String namespace) throws IOException {
        for (URL url : Collections.list(Language.class.getClassLoader()
                .getResources("assets/" + namespace + "/lang/en_us.json"))) {
            try (InputStream in = url.openStream()) {
                Matcher entry = ENTRY.matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                while (entry.find()) {
                    TRANSLATIONS.put(unescape(entry.group(1)), unescape(entry.group(2)));
                }
            }
        }
    }

    private static String unescape(String json) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < json.length(); i++) {
            char c = json.charAt(i);
            if (c == '\\') {
                c = json.charAt(++i);
                if (c == 'u') {
                    c = (char) Integer.parseInt(json.substring(i + 1, i + 5), 16);
                    i += 4;
                } else if (c == 'n' || c == 't') {
                    c = c == 'n' ? '\n' : '\t';
                }
            }
            text.append(c);
        }
        return text.toString();
    }

    public static String get(String key) {
        return TRANSLATIONS.getOrDefault(key, key);
    }
}
