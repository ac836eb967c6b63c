// Stand-in for Minecraft's RecipeManager: loads data/*/recipe/*.json through the serializer each names, and finds the crafting recipe for a grid.
package net.minecraft.world.item.crafting;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.level.Level;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RecipeManager {
    private static final Logger LOGGER = LoggerFactory.getLogger(RecipeManager.class);
    private static final Gson GSON = new Gson();

    private final Map<ResourceLocation, Recipe<?>> byId = new LinkedHashMap<>();

    /** Reads every recipe file; one that cannot be read or built is skipped with a log line, as the game does. */
    @SuppressWarnings("unchecked")
    public void load() {
        byId.clear();
        // Reads only recipe files on the classpath under data, not datapacks, and NeoForge load
        // conditions are not checked.
        Map<ResourceLocation, Resource> files = ResourceManager.classpath("data").listResources("recipe", file -> file.getPath().endsWith(".json"));
        files.forEach((file, resource) -> {
            String path = file.getPath();
            ResourceLocation id = ResourceLocation.fromNamespaceAndPath(file.getNamespace(), path.substring("recipe/".length(), path.length() - ".json".length()));
            try (Reader reader = new InputStreamReader(resource.open(), StandardCharsets.UTF_8)) {
                Map<String, Object> fields = GSON.fromJson(reader, Map.class);
                ResourceLocation type = ResourceLocation.parse(String.valueOf(fields.remove("type")));
                RecipeSerializer<?> serializer = BuiltInRegistries.RECIPE_SERIALIZER.get(type);
                if (serializer == null) {
                    LOGGER.warn("Skipping recipe {}: unknown type {}", id, type);
                    return;
                }
                byId.put(id, serializer.codec().decode(fields));
            } catch (IOException | RuntimeException e) {
                LOGGER.error("Parsing error loading recipe {}", id, e);
            }
        });
    }

    /** The first crafting recipe that fits the grid and matches it. */
    public Optional<CraftingRecipe> getRecipeFor(CraftingInput input, Level level) {
        // Recipes are tried in load order with no recipe type filter, and the game returns a
        // recipe holder instead.
        for (Recipe<?> recipe : byId.values()) {
            if (recipe instanceof CraftingRecipe crafting && crafting.canCraftInDimensions(input.width(), input.height()) && crafting.matches(input, level)) {
                return Optional.of(crafting);
            }
        }
        return Optional.empty();
    }
}
