// Stand-in for Veil's PointLightData: a light at a point with a radius.
package foundry.veil.api.client.render.light.data;

import org.joml.Vector3d;
import org.joml.Vector3dc;

public class PointLightData extends LightData {
    // Exposed read-only, but callers may cast it back to Vector3d to move the light.
    private final Vector3d position = new Vector3d();
    private float radius = 1.0F;

    @Override
    public PointLightData setColor(float red, float green, float blue) {
        super.setColor(red, green, blue);
        return this;
    }

    @Override
    public PointLightData setBrightness(float brightness) {
        super.setBrightness(brightness);
        return this;
    }

    public PointLightData setRadius(float radius) {
        this.radius = radius;
        return this;
    }

    public Vector3dc getPosition() { return position; }
    public float getRadius() { return radius; }
}
