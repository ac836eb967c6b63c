// Stand-in for Veil's LightRenderHandle: one added light, valid until freed; dirty marks are counted.
package foundry.veil.api.client.render.light.renderer;

import foundry.veil.api.client.render.light.data.LightData;

public final class LightRenderHandle<T extends LightData> {
    private final LightRenderer renderer;
    private final T data;
    private boolean valid = true;
    private int dirtyCount;

    LightRenderHandle(LightRenderer renderer, T data) {
        this.renderer = renderer;
        this.data = data;
    }

    public T getLightData() { return data; }
    public boolean isValid() { return valid; }

    /** Asks the renderer to re-upload the light's data; counted, since nothing is uploaded here. */
    public void markDirty() {
        dirtyCount++;
    }

    public int getDirtyCount() { return dirtyCount; }

    public void free() {
        valid = false;
        renderer.remove(this);
    }
}
