// Stand-in for Veil's AreaLightData: a spot light's position and orientation; reach, cone angle and size are taken, not kept.
package foundry.veil.api.client.render.light.data;

import org.joml.Quaternionf;
import org.joml.Vector3d;

public class AreaLightData extends LightData {
    private final Vector3d position = new Vector3d();
    private final Quaternionf orientation = new Quaternionf();

    @Override
    public AreaLightData setColor(float red, float green, float blue) {
        super.setColor(red, green, blue);
        return this;
    }

    @Override
    public AreaLightData setBrightness(float brightness) {
        super.setBrightness(brightness);
        return this;
    }

    /**
     * This setter and the next two ignore their values, which Veil's AreaLightData stores.
     */
    public AreaLightData setDistance(float distance) {
        return this;
    }

    public AreaLightData setAngle(float angle) {
        return this;
    }

    public AreaLightData setSize(float width, float height) {
        return this;
    }

    public Vector3d getPosition() { return position; }
    public Quaternionf getOrientation() { return orientation; }
}
