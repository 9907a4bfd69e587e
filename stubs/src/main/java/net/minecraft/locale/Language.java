// Stand-in for Minecraft's language table: en_us.json of every mod's assets, read from the class path.
package net.minecraft.locale;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

public class Language {
    private static Language instance;
    private final Map<String, String> table = new HashMap<>();

    /** getInstance */
    public static synchronized Language m_128107_() {
        if (instance == null) instance = load();
        return instance;
    }

    private static Language load() {
        Language lang = new Language();
        // Any I/O or JSON error stops the load with an exception, where the game only logs an
        // unreadable language file and keeps going.
        try {
            for (String mod : net.minecraftforge.fml.ModLoader.modIds()) {
                Enumeration<URL> urls = ClassLoader.getSystemClassLoader().getResources("assets/" + mod + "/lang/en_us.json");
                while (urls.hasMoreElements()) {
                    try (var in = new InputStreamReader(urls.nextElement().openStream(), StandardCharsets.UTF_8)) {
                        JsonObject json = JsonParser.parseReader(in).getAsJsonObject();
                        json.entrySet().forEach(e -> lang.table.put(e.getKey(), e.getValue().getAsString()));
                    }
                }
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        return lang;
    }

    /** getOrDefault */
    public String m_6834_(String key) { return table.getOrDefault(key, key); }

}
