// Stand-in for Veil's LightRenderer: keeps the added lights until their handles free them; nothing is drawn.
package foundry.veil.api.client.render.light.renderer;

import foundry.veil.api.client.render.light.data.LightData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class LightRenderer {
    private final List<LightRenderHandle<?>> lights = new ArrayList<>();

    public <T extends LightData> LightRenderHandle<T> addLight(T data) {
        LightRenderHandle<T> handle = new LightRenderHandle<>(this, data);
        lights.add(handle);
        return handle;
    }

    /** The live lights, oldest first. */
    public List<LightRenderHandle<?>> getLights() { return Collections.unmodifiableList(lights); }

    void remove(LightRenderHandle<?> handle) {
        lights.remove(handle);
    }
}
