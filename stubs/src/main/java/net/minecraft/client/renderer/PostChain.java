// Stand-in for Minecraft's PostChain: reads a post-effect JSON and its pass programs, and records its uniforms and size.
package net.minecraft.client.renderer;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.mojang.blaze3d.pipeline.RenderTarget;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;

public class PostChain implements AutoCloseable {
    private static final List<PostChain> CREATED = new ArrayList<>();
    private final List<String> passes = new ArrayList<>();
    private final Map<String, Float> uniforms = new LinkedHashMap<>();
    private int width;
    private boolean closed;

    /** Each pass names a program, loaded from shaders/program/<name>.json; a missing one fails the chain. Vanilla's programs (blit...) are not in the stand-in, so only other namespaces are checked. */
    public PostChain(TextureManager textures, ResourceManager resources, RenderTarget screenTarget, ResourceLocation id) throws IOException {
        try (Reader reader = new InputStreamReader(resources.getResource(id)
                .orElseThrow(() -> new FileNotFoundException(id.toString())).open(), StandardCharsets.UTF_8)) {
            for (JsonElement pass : JsonParser.parseReader(reader).getAsJsonObject().getAsJsonArray("passes")) {
                String name = pass.getAsJsonObject().get("name").getAsString();
                ResourceLocation program = ResourceLocation.parse(name);
                ResourceLocation programJson = ResourceLocation.fromNamespaceAndPath(program.getNamespace(), "shaders/program/" + program.getPath() + ".json");
                if (!program.getNamespace().equals("minecraft") && resources.getResource(programJson).isEmpty()) throw new FileNotFoundException(programJson.toString());
                passes.add(name);
            }
        }
        CREATED.add(this);
    }

    /** Every chain built so far, in order. */
    public static List<PostChain> created() { return CREATED; }

    public void resize(int width, int height) {
        this.width = width;
    }

    public void setUniform(String name, float value) { uniforms.put(name, value); }

    public void process(float partialTick) {}

    @Override
    public void close() { closed = true; }

    public List<String> passes() { return passes; }
    public Map<String, Float> uniforms() { return uniforms; }
    public int width() { return width; }
    public boolean isClosed() { return closed; }
}
