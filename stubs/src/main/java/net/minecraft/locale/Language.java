// Stand-in for Minecraft's Language: en_us translations read from every assets/<namespace>/lang/en_us.json on the classpath.
package net.minecraft.locale;

import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.server.packs.resources.ResourceManager;

public final class Language {
    private static Language instance;
    private final Map<String, String> entries = new HashMap<>();

    private Language() {}

    /**
     * Builds the table once on first use and keeps it; Minecraft's instance is instead replaced
     * through Language.inject whenever languages reload.
     */
    public static Language getInstance() {
        if (instance == null) {
            Language language = new Language();
            ResourceManager.classpath("assets").listResources("lang", id -> id.getPath().endsWith("/en_us.json")).values().forEach(resource -> {
                try (Reader reader = new InputStreamReader(resource.open(), StandardCharsets.UTF_8)) {
                    Map<?, ?> map = new Gson().fromJson(reader, Map.class);
                    map.forEach((k, v) -> language.entries.put((String) k, (String) v));
                } catch (java.io.IOException e) {
                    throw new java.io.UncheckedIOException(e);
                }
            });
            instance = language;
        }
        return instance;
    }

    public String getOrDefault(String key) {
        return entries.getOrDefault(key, key);
    }
}
