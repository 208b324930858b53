// Stand-in for Minecraft's Language (1.20.1): en_us translations read from assets/<namespace>/lang/en_us.json.
package net.minecraft.locale;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class Language {
    private static final Map<String, String> TRANSLATIONS = new HashMap<>();

    public static void load(String namespace) throws IOException {
        for (URL url : Collections.list(Language.class.getClassLoader()
                .getResources("assets/" + namespace + "/lang/en_us.json"))) {
            try (Reader in = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                TRANSLATIONS.putAll(new Gson().<Map<String, String>>fromJson(in, new TypeToken<Map<String, String>>() {
                }.getType()));
            }
        }
    }

    public static String get(String key) {
        return TRANSLATIONS.getOrDefault(key, key);
    }
}
