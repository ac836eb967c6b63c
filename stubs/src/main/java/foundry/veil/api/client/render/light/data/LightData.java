// Stand-in for Veil's LightData: colour and brightness shared by every light.
package foundry.veil.api.client.render.light.data;

import org.joml.Vector3f;

public abstract class LightData {
    private final Vector3f color = new Vector3f(1.0F);
    private float brightness = 1.0F;

    public LightData setColor(float red, float green, float blue) {
        color.set(red, green, blue);
        return this;
    }

    public LightData setBrightness(float brightness) {
        this.brightness = brightness;
        return this;
    }

    public float getBrightness() { return brightness; }
}
