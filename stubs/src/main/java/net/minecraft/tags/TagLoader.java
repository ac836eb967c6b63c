// Stand-in for Minecraft's TagLoader: a tag's ids merged over every data/<namespace>/tags/<kind>/<path>.json on the classpath, "#" entries followed.
package net.minecraft.tags;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;

public final class TagLoader {
    private TagLoader() {}

    public static Set<ResourceLocation> read(String kind, ResourceLocation tag) {
        Set<ResourceLocation> ids = new HashSet<>();
        try {
            String file = "data/" + tag.getNamespace() + "/tags/" + kind + "/" + tag.getPath() + ".json";
            for (URL url : Collections.list(TagLoader.class.getClassLoader().getResources(file))) {
                try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                    // Unlike the game, "replace": true is ignored here, so every file's values
                    // merge, and object entries make getAsString throw.
                    for (JsonElement value : JsonParser.parseReader(reader).getAsJsonObject().getAsJsonArray("values")) {
                        String id = value.getAsString();
                        if (id.startsWith("#")) ids.addAll(read(kind, ResourceLocation.parse(id.substring(1))));
                        else ids.add(ResourceLocation.parse(id));
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return ids;
    }
}
